/*
 * Checks whether an address label matches the app's localized house or work label.
 */
package lime.taxi.key.lib.utils;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.ClientApplication;

public class AddressUtils {

    public static boolean isHouse(String name) {
        return equalsTrimmedIgnoreCase(name, ClientApplication.getInstance().getResources().getString(R.string.addr_descr_house));
    }

    /**
     * False when either side is null; otherwise compares after trimming and ignoring case, so "
     * Home " equals "home".
     */
    public static boolean equalsTrimmedIgnoreCase(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    public static boolean isWork(String name) {
        return equalsTrimmedIgnoreCase(name, ClientApplication.getInstance().getResources().getString(R.string.addr_descr_work));
    }

}
