package app.core.main.navbar;

/**
 * The programme schedule's Saturday tab.
 */
public class SaturdayFragment extends ProgramDayFragment {
    public SaturdayFragment() {
        super("saturday");
    }
}
