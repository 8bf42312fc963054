package app.core.main.navbar;

/**
 * The programme schedule's Friday tab.
 */
public class FridayFragment extends ProgramDayFragment {
    public FridayFragment() {
        super("friday");
    }
}
