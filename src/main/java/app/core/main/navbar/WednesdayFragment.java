package app.core.main.navbar;

/**
 * The programme schedule's Wednesday tab.
 */
public class WednesdayFragment extends ProgramDayFragment {
    public WednesdayFragment() {
        super("wednesday");
    }
}
