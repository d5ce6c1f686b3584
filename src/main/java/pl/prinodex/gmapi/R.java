package pl.prinodex.gmapi;

/**
 * Class that holds resource ids.
 */
@SuppressWarnings("javadoc")
public final class R {

	public static final class bool {

		/**
		 * Determines if device is a tablet
		 */
		public static final int isTablet = 2131034122;
	}

	public static final class string {

		/**
		 * Application name
		 */
		public static final int app_name = 2131820578;

	}
}
