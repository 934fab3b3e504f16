/*
 * Holds one set of observing-condition numbers per object, each behind a plain setter and getter,
 * next to a set of static key strings that belong to the class rather than to any instance.
 * Callers set values on an instance and read them back. The keys are set and read through static
 * methods and look the same from every object. The copy method duplicates an instance's numbers
 * into a new object. No method checks or converts a value, so any double, including NaN or a
 * negative number, is stored as given.
 */
package jnps;

public class JnpsOBS_CONDITIONS {

	/**
	 * Each double starts at 0.0 until its setter runs, so an unset condition reads as zero rather
	 * than failing.
	 */
	private double zenSeeing;
	private double windspeed;
	private double airmass;
	private double visBckg;
	private double irBckg;
	private double axisSeeing;
	private double friedParam;
	private double anisoAngle;
	private double axisAnisoAngle;


	/**
	 * Static, so each key holds one value for the whole class; a later setter call replaces it for
	 * every caller, and a key that was never set reads as null.
	 */
	private static String seeingKey;
	private static String zenSeeingKey;
	private static String airmassKey;
	private static String windspeedKey;
	private static String anisoAngleKey;
	private static String visSkyBckgKey;
	private static String irSkyBckgKey;

	
	public void setZenSeeingValue(double zenSeeing) {
		this.zenSeeing = zenSeeing;
	}
	
	public double getZenSeeingValue() {
		return (this.zenSeeing);
	}
	
	public static void setZenSeeingKeyValue(String zenSeeingKey) {
		JnpsOBS_CONDITIONS.zenSeeingKey = zenSeeingKey;
	}
	
	public static String getZenSeeingKeyValue() {
		return (JnpsOBS_CONDITIONS.zenSeeingKey);
	}
	

	
	public void setAxisSeeingValue(double axisSeeing) {
		this.axisSeeing = axisSeeing;
	}
	
	public double getAxisSeeingValue() {
		return (this.axisSeeing);
	}
	
	/**
	 * Writes the field named seeingKey, so this static pair is the only way to set or read that
	 * key.
	 */
	public static void setAxisSeeingKeyValue(String seeingKey) {
		JnpsOBS_CONDITIONS.seeingKey = seeingKey;
	}
	
	public static String getAxisSeeingKeyValue() {
		return (JnpsOBS_CONDITIONS.seeingKey);
	}
	
	
	public void setWindspeedValue(double windspeed) {
		this.windspeed = windspeed;
	}
	
	public double getWindspeedValue() {
		return (this.windspeed);
	}
	
	public static void setWindspeedKeyValue(String windspeedKey) {
		JnpsOBS_CONDITIONS.windspeedKey = windspeedKey;
	}
	
	public static String getWindspeedKeyValue() {
		return (JnpsOBS_CONDITIONS.windspeedKey);
	}
	
	
	/**
	 * This value and the axis value below both pair with the single anisoAngleKey; neither has a
	 * key of its own.
	 */
	public void setAnisoAngleValue(double anisoAngle) {
		this.anisoAngle = anisoAngle;
	}
	
	public double getAnisoAngleValue() {
		return (this.anisoAngle);
	}
	
	public void setAxisAnisoAngleValue(double axisAnisoAngle) {
		this.axisAnisoAngle = axisAnisoAngle;
	}
	
	public double getAxisAnisoAngleValue() {
		return (this.axisAnisoAngle);
	}
	
	public static void setAnisoAngleKeyValue(String anisoAngleKey) {
		JnpsOBS_CONDITIONS.anisoAngleKey = anisoAngleKey;
	}
	
	public static String getAnisoAngleKeyValue() {
		return (JnpsOBS_CONDITIONS.anisoAngleKey);
	}

	
	public void setAirmassValue(double airmass) {
		this.airmass = airmass;
	}
	
	public double getAirmassValue() {
		return (this.airmass);
	}
	
	public static void setAirmassKeyValue(String airmassKey) {
		JnpsOBS_CONDITIONS.airmassKey = airmassKey;
	}
	
	public static String getAirmassKeyValue() {
		return (JnpsOBS_CONDITIONS.airmassKey);
	}
	
	
	/**
	 * The visible and IR background values each have their own static key, visSkyBckgKey and
	 * irSkyBckgKey.
	 */
	public void setVisBckgValue(double visBckg) {
		this.visBckg = visBckg;
	}
	
	public double getVisBckgValue() {
		return (this.visBckg);
	}

	public void setIRBckgValue(double irBckg) {
		this.irBckg = irBckg;
	}
	
	public double getIRBckgValue() {
		return (this.irBckg);
	}	

	
	public static void setVisSkyBckgKeyValue(String visSkyBckgKey) {
		JnpsOBS_CONDITIONS.visSkyBckgKey = visSkyBckgKey;
	}
	
	public static String getVisSkyBckgKeyValue() {
		return (JnpsOBS_CONDITIONS.visSkyBckgKey);
	}
	
	public static void setIrSkyBckgKeyValue(String irSkyBckgKey) {
		JnpsOBS_CONDITIONS.irSkyBckgKey = irSkyBckgKey;
	}
	
	public static String getIrSkyBckgKeyValue() {
		return (JnpsOBS_CONDITIONS.irSkyBckgKey);
	}
	
	
	/**
	 * Unlike the seeing, wind speed, airmass and background values, this one has no matching
	 * static key.
	 */
	public void setFriedParamValue(double friedParam) {
		this.friedParam = friedParam;
	}
	
	public double getFriedParamValue() {
		return (this.friedParam);
	}	
	
	
	/**
	 * Copies the nine per-instance values into a new object. The key strings are static, so the
	 * copy shares them with every other instance.
	 */
	public JnpsOBS_CONDITIONS copy() {
		// The copy is built field by field, so a new instance field keeps its default in the copy
		// unless a matching line is added here.
		JnpsOBS_CONDITIONS jnps_obs_cond = new JnpsOBS_CONDITIONS();
		jnps_obs_cond.setZenSeeingValue(this.getZenSeeingValue());
		jnps_obs_cond.setWindspeedValue(this.getWindspeedValue());
		jnps_obs_cond.setAirmassValue(this.getAirmassValue());
		jnps_obs_cond.setVisBckgValue(this.getVisBckgValue());
		jnps_obs_cond.setIRBckgValue(this.getIRBckgValue());
		jnps_obs_cond.setAxisSeeingValue(this.getAxisSeeingValue());
		jnps_obs_cond.setAnisoAngleValue(this.getAnisoAngleValue());
		jnps_obs_cond.setAxisAnisoAngleValue(this.getAxisAnisoAngleValue());
		jnps_obs_cond.setFriedParamValue(this.getFriedParamValue());
		return jnps_obs_cond;
	}
}
