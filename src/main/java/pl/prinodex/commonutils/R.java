package pl.prinodex.commonutils;

public final class R {
	public static final class string {
		public static final int app_name=0x7f110022;
	}
	public static final class bool {
	    public static final int isTablet = 0x7f05000a;
	}
}
