/*
 * Prints the package's manifest title, version and vendor, then the JVM name, version and vendor,
 * then the Java runtime version and vendor, all to standard output. The work happens in the
 * constructor, so main only creates an instance.
 */
package jp.co.prinera.nj.sso.about;

/**
 * ＡＰＩのバージョン情報を表示する 機能を提供する。
 * 
 */
public class About {
	/**
	 * Standard system property keys read by the constructor.
	 */
	private static final String JAVA_VM_VERSION = "java.vm.version";
	private static final String JAVA_VM_VENDOR = "java.vm.vendor";
	private static final String JAVA_VM_NAME = "java.vm.name";
	private static final String JAVA_VERSION = "java.version";
	private static final String JAVA_VENDOR = "java.vendor";

	public About() {
		// バージョン情報を取得しにいく
		Package pac = About.class.getPackage();

		System.out.println("--- API Version ---");
		// Implementation values come from the manifest of the JAR holding this package and print
		// as "null" when it has no such entries.
		System.out.println("NAME    :" + pac.getImplementationTitle());
		System.out.println("VERSION :" + pac.getImplementationVersion());
		System.out.println("VENDOR  :" + pac.getImplementationVendor());
		System.out.println("");

		System.out.println("--- JAVA VM ---");
		System.out.println("NAME    :" + System.getProperty(JAVA_VM_NAME));
		System.out.println("VERSION :" + System.getProperty(JAVA_VM_VERSION));
		System.out.println("VENDOR  :" + System.getProperty(JAVA_VM_VENDOR));
		System.out.println("");

		System.out.println("--- JAVA RUNTIME ---");
		System.out.println("VERSION :" + System.getProperty(JAVA_VERSION));
		System.out.println("VENDOR  :" + System.getProperty(JAVA_VENDOR));
	}

	/**
	 * バージョン情報を表示する
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		new About();
	}
}
