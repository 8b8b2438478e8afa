/*
 * Holds fixed channel identifiers: a package name, a class name and version strings, read through
 * instance getters; Other_VER has no getter.
 */
package brasaria.android.channels.Info;

public class Brasaria_Channels_Info {
	private static final String PackageName = "brasaria.android.channels.m360";
	public static final String CHANNELS_VER = "10056.025";
	private static final String ClassName = "Brasaria_360_Charging";
	public static final String Other_VER = "v2.1.0_656";
	public String getPackageName() {
		return PackageName;
	}
	
	public String getClassName() {
		return ClassName;
	}
	
	public String getChannelsVer() {
		return CHANNELS_VER;
	}
}
