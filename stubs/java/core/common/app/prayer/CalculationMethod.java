// Stand-in for the prayer-time library the app was written against (its renamed
// core.common.app.prayer package). Not a calculator itself: every computation is handed on to
// the served com.batoulapps.adhan:adhan library.
package core.common.app.prayer;

import com.batoulapps.adhan.CalculationParameters;

/**
 * Calculation methods. DEFAULT is the 20 degree fajr / 18 degree isha method used for Indonesia
 * and Singapore, adhan's SINGAPORE.
 */
public enum CalculationMethod {
    DEFAULT(com.batoulapps.adhan.CalculationMethod.SINGAPORE);

    private final com.batoulapps.adhan.CalculationMethod method;

    CalculationMethod(com.batoulapps.adhan.CalculationMethod method) {
        this.method = method;
    }

    public CalculationParameters getParameters() {
        return method.getParameters();
    }
}
