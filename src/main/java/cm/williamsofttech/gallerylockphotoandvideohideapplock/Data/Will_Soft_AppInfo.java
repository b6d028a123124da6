/*
 * Holds the label, package name and icon of one launchable app, set once in the constructor. The
 * list adapter matches the package name against the locked set.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Data;

import android.graphics.drawable.Drawable;

public class Will_Soft_AppInfo {
    private String name;
    private String packageName;
    private Drawable icon;

    public Will_Soft_AppInfo(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
