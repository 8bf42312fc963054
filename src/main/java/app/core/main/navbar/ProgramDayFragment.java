/*
 * Fetches the whole programme index through AudioApi and shows only the programmes whose day
 * matches this fragment's day string, split into two lists. Subclasses fix the day through the
 * constructor. onCreateView inflates the layout, gives both recycler views a layout manager,
 * enqueues the request and returns the view at once. The callback then fills both adapters later
 * on the main thread. A missing body, a missing list or a failed request gives a no-data toast and
 * leaves both lists without adapters.
 */
package app.core.main.navbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.Program2Adapter;
import app.adapters.Program3Adapter;
import app.auth.AudioApi;
import app.content.GenericItem;
import app.model.ProgramIndexResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists one day's programmes from the programme index: those with a picture from the upload
 * folder in the first list, those without one as text rows in the second.
 */
public abstract class ProgramDayFragment extends Fragment {
    /**
     * Must equal Program.getDay() exactly, as the subclasses pass it, for example "monday".
     */
    private final String day;

    protected ProgramDayFragment(String day) {
        this.day = day;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_program_day, container, false);
        RecyclerView rvProgram = v.findViewById(R.id.rvProgram);
        RecyclerView rvProgramText = v.findViewById(R.id.rvProgramText);
        rvProgram.setLayoutManager(new LinearLayoutManager(v.getContext()));
        rvProgramText.setLayoutManager(new LinearLayoutManager(v.getContext()));

        // The callback runs on the main thread through AudioApi's executor, so it may set adapters
        // directly; each new view creation sends a fresh request.
        AudioApi.getInstance().getService().fetchProgramIndex().enqueue(new Callback<ProgramIndexResponse>() {
            @Override
            public void onResponse(Call<ProgramIndexResponse> call, Response<ProgramIndexResponse> response) {
                ProgramIndexResponse index = response.body();
                if (index == null || index.getPrograms() == null) {
                    Toast.makeText(v.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<GenericItem> withImage = new ArrayList<>();
                List<GenericItem> textOnly = new ArrayList<>();
                for (ProgramIndexResponse.Program program : index.getPrograms()) {
                    // String.equals is case-sensitive and false for a null day, so a programme
                    // stored as "Monday" or with no day never shows here.
                    if (!day.equals(program.getDay())) continue;
                    GenericItem item = new GenericItem(program.getTopic(), program.getImageName(),
                            program.getTime(), program.getSpeaker());
                    // Null and empty image names both go to the text list; for example imageName
                    // "" goes to textOnly and "a.jpg" to withImage.
                    if (program.getImageName() != null && !program.getImageName().isEmpty()) {
                        withImage.add(item);
                    } else {
                        textOnly.add(item);
                    }
                }
                // A day with no matching programmes still gets two empty adapters here rather than
                // the toast.
                rvProgram.setAdapter(new Program2Adapter(withImage));
                rvProgramText.setAdapter(new Program3Adapter(textOnly));
            }

            @Override
            public void onFailure(Call<ProgramIndexResponse> call, Throwable t) {
                Toast.makeText(v.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }
}
