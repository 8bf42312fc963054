package app.core.main.navbar;

/**
 * The programme schedule's Tuesday tab.
 */
public class TuesdayFragment extends ProgramDayFragment {
    public TuesdayFragment() {
        super("tuesday");
    }
}
