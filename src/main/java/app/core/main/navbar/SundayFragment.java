package app.core.main.navbar;

/**
 * The programme schedule's Sunday tab.
 */
public class SundayFragment extends ProgramDayFragment {
    public SundayFragment() {
        super("sunday");
    }
}
