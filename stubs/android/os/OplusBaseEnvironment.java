// Stand-in for the vendor's partition directories: each is a root folder, movable through a system property.
package android.os;

import java.io.File;

public class OplusBaseEnvironment {

    private static File dir(String name) {
        return new File(SystemProperties.get("ro.oplus.dir." + name, "/" + name));
    }

    public static File getMyCompanyDirectory() {
        return dir("my_company");
    }

    public static File getMyCountryDirectory() {
        return dir("my_country");
    }

    public static File getMyOperatorDirectory() {
        return dir("my_operator");
    }

    public static File getMyProductDirectory() {
        return dir("my_product");
    }

    public static File getOplusCustomDirectory() {
        return dir("oplus_custom");
    }
}
