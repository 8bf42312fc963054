package app.core.main.navbar;

/**
 * The programme schedule's Monday tab.
 */
public class MondayFragment extends ProgramDayFragment {
    public MondayFragment() {
        super("monday");
    }
}
