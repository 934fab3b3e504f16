/*
 * Holds one science target's identifier, RA and Dec, filter, wavelength, epochs, proper motions
 * and minimum Strehl and transmission limits as plain fields with getters and setters. The key
 * names and the alternate wavelength are static, so one setting applies to every instance at once.
 * RA and Dec are kept as packed digit strings. The split getters cut them into hour or degree,
 * minute and second parts by fixed character positions, and return an empty string when the text
 * is null or too short.
 */
package jnps;

/**
 *
 * Stores data about a science object
 */
public class JnpsSCIENCE_OBJECT {

	/**
	 * Not assigned to equinox or epoch anywhere in this class; those fields start at 0.0 until a
	 * setter is called.
	 */
	public final static double DefaultEpochValue   = 2000.0;
	public final static double DefaultEquinoxValue = 2000.0;

	private String id;
	private String ra;
	private String dec;
	private String filter;
	private double lambda;
	private double equinox;
	private double epoch;
	private double epochObs;
	/**
	 * There is no setter, so every instance reports J.
	 */
	private String epochSystem = "J";
	private double pmRA;
	private double pmDec;
	private double minStrehl = 0.0d;
	private double minTransmission = 0.0d;

	/**
	 * Static, so a value set through any instance is the one seen by all.
	 */
	private static double altLambda;

	/**
	 * These key strings are shared by all instances and stay null until their static setters are
	 * called.
	 */
	private static String idKey;
	private static String raKey;
	private static String decKey;
	private static String equinoxKey;
	private static String epochKey;
	private static String epochSystemKey;
	private static String pmRAKey;
	private static String pmDecKey;
	private static String filterKey;
	private static String lambdaKey;
	private static String minStrehlKey;
	private static String minTransmissionKey;
	private static String altLambdaKey;


	public void setIDValue( String id ) {

		this.id = id;

	}

	public String getIDValue() {

		return( this.id );

	}

	public static void setIDKeyValue( String key ) {

		idKey = key;

	}

	public static String getIDKeyValue() {

		return( idKey );

	}

	public void setRAValue( String ra ) {

		this.ra = ra;

	}

	public String getRAValue() {

		return( this.ra );

	}

	/**
	 * Expects ra packed as HHMMSS with optional decimals: 123456.7 gives 12 here, 34 from
	 * getRAMinuteValue and 56.7 from getRASecondValue. A null ra, or one shorter than two
	 * characters, throws, and the catch turns that into an empty string.
	 */
	public String getRAHourValue() {

		String str;

		try {
			str = this.ra.substring( 0,  2 );
		} catch ( Exception e ) {
			str = "";
		}
		return( str );

	}

	public String getRAMinuteValue() {

		String str;

		try {
			str = this.ra.substring( 2,  4 );
		} catch ( Exception e ) {
			str = "";
		}
		return( str );

	}

	/**
	 * For an ra of exactly four characters the substring is empty and no exception is thrown;
	 * shorter text throws and also yields an empty string.
	 */
	public String getRASecondValue() {

		String str;

		try {
			str = this.ra.substring( 4,  this.ra.length() );
		} catch ( Exception e ) {
			str =  "";
		}
		return( str );

	}

	public static void setRAKeyValue( String key ) {

		raKey = key;

	}

	public static String getRAKeyValue() {

		return( raKey );

	}

	public void setDecValue( String dec ) {

		this.dec = dec;

	}

	public String getDecValue() {

		return( this.dec );

	}

	/**
	 * A leading sign stays with the degrees, which shifts the later fields by one place: -301530.5
	 * gives -30, 15 and 30.5, while 301530 gives 30, 15 and 30.
	 */
	public String getDecDegreesValue() {

		String str;

		try {

			// An empty or null dec throws here, so each of the dec split getters returns an empty
			// string for it.
			String sgn = this.dec.substring( 0,  1 );

			if ( sgn.equals( "+" ) || sgn.equals( "-" ) ) {
				str = this.dec.substring( 0,  3 );
			} else {
				str = this.dec.substring( 0,  2 );
			}
		} catch ( Exception e ) {
			str = "";
		}

		return( str );
	}

	/**
	 * Minutes follow the degree field, at positions 3 to 4 when the value is signed and 2 to 3
	 * otherwise.
	 */
	public String getDecMinuteValue() {

		String str;

		try {

			String sgn = this.dec.substring( 0,  1 );

			if ( sgn.equals( "+" ) || sgn.equals( "-" ) ) {
				str = this.dec.substring( 3,  5 );
			} else {
				str = this.dec.substring( 2,  4 );
			}
		} catch ( Exception e ) {
			str = "";
		}

		return( str );

	}

	public String getDecSecondValue() {

		String str;

		try {

			String sgn = this.dec.substring( 0,  1 );

			if ( sgn.equals( "+" ) || sgn.equals( "-" ) ) {
				str = this.dec.substring( 5,  this.dec.length() );
			} else {
				str = this.dec.substring( 4,  this.dec.length() );
			}

		} catch ( Exception e ) {
			str = "";
		}

		return( str );

	}

	public static void setDecKeyValue( String key ) {

		decKey = key;

	}

	public static String getDecKeyValue() {

		return( decKey );

	}

	public void setFilterValue( String filter ) {

		this.filter = filter;

	}

	public String getFilterValue() {

		return( this.filter );

	}

	public void setLambdaValue( double lambda ) {

		this.lambda = lambda;

	}

	public double getLambdaValue() {

		return( this.lambda );

	}

	public void setEquinoxValue( double value ) {

		this.equinox = value;

	}

	public double getEquinoxValue() {

		return( this.equinox );

	}

	public static void setEquinoxKeyValue( String key ) {

		equinoxKey = key;

	}

	public static String getEquinoxKeyValue() {

		return( equinoxKey );

	}

	public void setEpochValue( double value ) {

		this.epoch = value;

	}

	public double getEpochValue() {

		return( this.epoch );

	}

	public void setEpochObsValue( double value ) {

		this.epochObs = value;

	}

	public double getEpochObsValue() {

		return( this.epochObs );

	}

	public static void setEpochKeyValue( String key ) {

		epochKey = key;

	}

	public static String getEpochKeyValue() {

		return( epochKey );

	}

	public String getEpochSystemValue() {

		return( this.epochSystem );

	}

	public static void setEpochSystemKeyValue( String key ) {

		epochSystemKey = key;

	}

	public static String getEpochSystemKeyValue() {

		return( epochSystemKey );

	}

	public void setPmRAValue( double value ) {

		this.pmRA = value;

	}

	public double getPmRAValue() {

		return( this.pmRA );

	}

	public static void setPmRAKeyValue( String key ) {

		pmRAKey = key;

	}

	public static String getPmRAKeyValue() {

		return( pmRAKey );

	}

	public void setPmDecValue( double value ) {

		this.pmDec = value;

	}

	public double getPmDecValue() {

		return( this.pmDec );

	}

	public static void setPmDecKeyValue( String key ) {

		pmDecKey = key;

	}

	public static String getPmDecKeyValue() {

		return( pmDecKey );

	}

	public static void setFilterKeyValue( String key ) {

		filterKey = key;

	}

	public static String getFilterKeyValue() {

		return( filterKey );

	}

	public static void setLambdaKeyValue( String key ) {

		lambdaKey = key;

	}

	public static String getLambdaKeyValue() {

		return( lambdaKey );

	}

	public void setMinStrehlValue( double minStrehl ) {

		this.minStrehl = minStrehl;

	}

	public double getMinStrehlValue() {

		return( this.minStrehl );

	}

	public static void setMinStrehlKeyValue( String key ) {

		minStrehlKey = key;

	}

	public static String getMinStrehlKeyValue() {

		return( minStrehlKey );

	}

	public void setMinTransmissionValue( double minTrans ) {

		this.minTransmission = minTrans;

	}

	public double getMinTransmissionValue() {

		return( this.minTransmission );

	}

	public static void setMinTransmissionKeyValue( String key ) {

		minTransmissionKey = key;

	}

	public static String getMinTransmissionKeyValue() {

		return( minTransmissionKey );

	}

	public static void setAltLambdaValue( double value ) {

		altLambda = value;

	}

	public static double getAltLambdaValue() {

		return( altLambda );

	}

	public static void setAltLambdaKeyValue( String key ) {

		altLambdaKey = key;

	}

	public static String getAltLambdaKeyValue() {

		return( altLambdaKey );

	}

}
