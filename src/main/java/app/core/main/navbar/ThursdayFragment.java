package app.core.main.navbar;

/**
 * The programme schedule's Thursday tab.
 */
public class ThursdayFragment extends ProgramDayFragment {
    public ThursdayFragment() {
        super("thursday");
    }
}
