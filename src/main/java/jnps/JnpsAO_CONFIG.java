/*
 * Stores one set of setting values per instance and, in static fields, the key strings and
 * reference file name shared by all instances. Most settings come in up to three per-instance
 * parts: a value from the related configuration, a user value and a tag, with tags starting as
 * "FREE". The tags feed hasContraintSame, which reports whether a checked setting is tagged
 * "SAME", while clear and copy reset or duplicate the instance values. Static key setters change
 * what every instance and every copy sees, so they can be set once before any instance is filled.
 */
package jnps;

/**
 * Each accessor is a plain assignment or return with no checks, so null and empty strings are
 * stored and returned exactly as given.
 */
public class JnpsAO_CONFIG {

private String wfs;             		// WFS value from related configuration
private String userWfs;          		// user WFS value
/**
 * Starts as "FREE"; hasContraintSame calls equals on this and the other tag values, so they must
 * hold a non-null value when it runs.
 */
private String wfsTag    ="FREE";    // Wfs value tag

private String lenslet;         		// lenslet value from related configuration
private String userLenslet;         	// user lenslet value
private String lensletTag  ="FREE";	// Lenslet value tag

private String dichroic;                	// dichroic wheel value from related configuration
private String userDichroic;            // user dichroic value
private String dichroicTag            ="FREE"; 	// Dichroic wheel value tag

private String wfsMode;           		// WFS mode value from related configuration
private String userWfsMode;       	// user WFS mode value
private String wfsModeTag="FREE"; // Wfs Mode value tag

/**
 * Binning, windowing and sampling frequency have no user value and no tag, so hasContraintSame
 * never looks at them.
 */
private int binning;        			// Binning value from related configuration
private int windowing;        			// Windowing value from related configuration
private double samplingFreq;          		// Sampling frequency value from related configuration
private String irFilter;               		// Acquisition IR filter from related configuration
private String userIrFilter;           		// User acquisition IR filter
private String irFilterTag            ="FREE"; 			// Acquisition IR filter tag
                         	// Microlenses density
private String visDensity            ;

/**
 * Defaults to "T"; clear does not touch it, so it keeps its value across a reset.
 */
private String modalOptim= "T";
private double wfsWavelength;   		// WFS wavelength

/**
 * Static and starting as an empty string, so until setRefConfigFilename is called every instance
 * reports the same empty name.
 */
private static String refConfigFilename = "";

// configuration keys
private static String wfsKey;
/**
 * The key fields are static and start null, so a key read before its setter has run comes back as
 * null.
 */
private static String wfsTagKey;

private static String lensletKey;
private static String lensletTagKey;

private static String dichroicKey;
private static String dichroicTagKey;

private static String wfsModeKey;
private static String wfsModeTagKey;

private static String binningKey;
private static String windowingKey;

private static String samplingFreqKey;

private static String irFilterKey;
private static String irFilterTagKey;

private static String visDensityKey;
private static String modalOptimKey;
private static String wfsWavelengthKey;


// setters and getters
public void setWFSValue( String val ) {
    wfs = val;
}

public String getWFSValue() {
    return wfs;
}

public void setUserWFSValue( String val ) {
    userWfs = val;
}

public String getUserWFSValue() {
    return userWfs;
}

/**
 * Writes the static field, so the new key is seen through every instance, including ones created
 * before the call.
 */
public static void  setWFSKeyValue( String val ) {
    wfsKey = val;
}

public static String  getWFSKeyValue() {
    return wfsKey;
}

public  void  setWFSTagValue( String val ) {
    wfsTag  = val;
}

public  String  getWFSTagValue() {
    return wfsTag;
}

public static void  setWFSTagKeyValue( String val ) {
    wfsTagKey = val;
}

public static String  getWFSTagKeyValue() {
    return wfsTagKey;
}

public void setLensletValue( String val ) {
    lenslet = val;
}

public String getLensletValue() {
    return lenslet;
}

public void setUserLensletValue( String val ) {
    userLenslet = val;
}

public String getUserLensletValue() {
    return userLenslet;
}

public static void  setLensletKeyValue( String val ) {
    lensletKey = val;
}

public static String  getLensletKeyValue() {
    return lensletKey;
}

public void  setLensletTagValue( String val ) {
    lensletTag  = val;
}

public String  getLensletTagValue() {
    return lensletTag;
}

public static void  setLensletTagKeyValue( String val ) {
    lensletTagKey = val;
}

public static String  getLensletTagKeyValue() {
    return lensletTagKey;
}

public  void  setDichroicValue( String val ) {
    dichroic = val;
}

public  String  getDichroicValue( ) {
    return dichroic;
}

public void  setUserDichroicValue( String val ) {
    userDichroic = val;
}

public String  getUserDichroicValue( ) {
    return userDichroic;
}

public static void  setDichroicKeyValue( String val ) {
    dichroicKey = val;
}

public static String  getDichroicKeyValue() {
    return dichroicKey;
}

public  void  setDichroicTagValue( String val ) {
    dichroicTag  = val;
}

public  String  getDichroicTagValue( ) {
    return dichroicTag;
}

public static void  setDichroicTagKeyValue( String val ) {
    dichroicTagKey = val;
}

public static String  getDichroicTagKeyValue() {
    return dichroicTagKey;
}

public  void setWfsModeValue( String val ) {
    wfsMode = val;
}

public  String getWfsModeValue( ) {
    return wfsMode;
}

public void setUserWfsModeValue( String val ) {
    userWfsMode = val;
}

public String getUserWfsModeValue( ) {
    return userWfsMode;
}

public static void setWfsModeKeyValue( String val ) {
    wfsModeKey = val;
}

public static String getWfsModeKeyValue() {
    return wfsModeKey;
}

public void setWfsModeTagValue( String val ) {
    wfsModeTag  = val;
}

public String getWfsModeTagValue( ) {
    return wfsModeTag;
}

public static void  setWfsModeTagKeyValue( String val ) {
    wfsModeTagKey = val;
}

public static String  getWfsModeTagKeyValue() {
    return wfsModeTagKey;
}

public  void  setBinningValue( int val ) {
    binning = val;
}

public  int  getBinningValue( ) {
    return binning;
}

public static void  setBinningKeyValue( String val ) {
    binningKey = val;
}

public static String  getBinningKeyValue() {
    return binningKey;
}

public  void  setWindowingValue( int val ) {
    windowing = val;
}

public  int  getWindowingValue( ) {
    return windowing;
}

public static void  setWindowingKeyValue( String val ) {
    windowingKey = val;
}

public static String  getWindowingKeyValue() {
    return windowingKey;
}


public  void setSamplingFreqValue( double val ) {
    samplingFreq = val;
}

public  double getSamplingFreqValue( ) {
    return samplingFreq;
}

public static void setSamplingFreqKeyValue( String val ) {
    samplingFreqKey = val;
}

public static String getSamplingFreqKeyValue() {
    return samplingFreqKey;
}

public  void setIRFilterValue( String val ) {
    irFilter = val;
}

public  String getIRFilterValue( ) {
    return irFilter;
}

public void setUserIRFilterValue( String val ) {
    userIrFilter = val;
}

public String getUserIRFilterValue( ) {
    return userIrFilter;
}

public static void setIRFilterKeyValue( String val ) {
    irFilterKey = val;
}

public static String getIRFilterKeyValue() {
    return irFilterKey;
}

public  void setIRFilterTagValue( String val ) {
    irFilterTag  = val;
}

public  String getIRFilterTagValue( ) {
    return irFilterTag;
}

public static void setIRFilterTagKeyValue( String val ) {
    irFilterTagKey = val;
}

public static String getIRFilterTagKeyValue() {
    return irFilterTagKey;
}

public  void setVISDensityValue( String val ) {
    visDensity = val;
}

public  String getVISDensityValue( ) {
    return visDensity;
}

public static void setVISDensityKeyValue( String val ) {
    visDensityKey = val;
}

public static String getVISDensityKeyValue() {
    return visDensityKey;
}

public  void setModalOptimValue( String val ) {
    modalOptim = val;
}

public  String getModalOptimValue( ) {
    return modalOptim;
}

public static void setModalOptimKeyValue( String val ) {
    modalOptimKey = val;
}

public static String getModalOptimKeyValue() {
    return modalOptimKey;
}

// same as setWfsModeKeyValue / getWfsModeKeyValue
public static void setWFSModeKeyValue( String val ) {
    wfsModeKey = val;
}

public static String getWFSModeKeyValue() {
    return wfsModeKey;
}

public  void setWFSWavelengthValue( double val ) {
    wfsWavelength = val;
}

public  double getWFSWavelengthValue( ) {
    return wfsWavelength;
}

public static void setWFSWavelengthKeyValue( String val ) {
    wfsWavelengthKey = val;
}

public static String getWFSWavelengthKeyValue() {
    return wfsWavelengthKey;
}

public static void setRefConfigFilename( String filename ) {
    refConfigFilename = filename;
}

public static String getRefConfigFilename( ) {
    return refConfigFilename;
}


// others methods

public void clear() {
    // Resets only the values from the related configuration; user values, tags, modalOptim and
    // wfsWavelength keep what they held. Strings become empty rather than null, so later equals or
    // compareTo calls on them still work.
    wfs = "";
    lenslet = "";
    dichroic = "";
    wfsMode = "";
    irFilter = "";
    visDensity ="";
    binning = 0;
    windowing = 0;
    samplingFreq = 0;

}

/**
 * Returns true when a checked setting is tagged "SAME": the WFS and dichroic tags always count,
 * the IR filter, lenslet and WFS mode tags only when the WFS tag is not "FREE". For example, with
 * the WFS tag "FREE" and the lenslet tag "SAME" the result is false, since the lenslet tag is
 * never read; with the WFS tag set to any value other than "FREE", the same lenslet tag makes it
 * true.
 */
public boolean hasContraintSame() {
	// Read up front but only used below for the IR case.
	String userWFS=getUserWFSValue();

	// A WFS tag of "SAME" returns here, so the "FREE" test below only has to tell "FREE" apart
	// from tags that are neither "FREE" nor "SAME".
	if(getWFSTagValue().equals("SAME")) return true;
	if(getDichroicTagValue().equals("SAME")) return true;

//	if user wfs is not free
	if(!getWFSTagValue().equals("FREE")) {
		// The IR filter tag counts only when the user WFS value is exactly "IR", because compareTo
		// returns 0 only for equal strings; the user value must be non-null on this path since
		// compareTo is called on it.
		if(userWFS.compareTo("IR")==0) {
			if(getIRFilterTagValue().equals("SAME")) return true;
		}
		// Lenslet and WFS mode tags are checked whatever the user WFS value is, as long as the WFS
		// tag is not "FREE".
		if(getLensletTagValue().equals("SAME")) return true;
		if(getWfsModeTagValue().equals("SAME")) return true;


	}



  // Also the result when every tag still holds its default "FREE", as after construction.
  return false;
}


/**
 * Builds a new object field by field. Every per-instance value is carried over. Key names and the
 * reference file name are static, so the copy shares them with this object rather than holding its
 * own.
 */
public JnpsAO_CONFIG copy() {
	JnpsAO_CONFIG aoConfig = new JnpsAO_CONFIG();

	// The setters only assign, so String fields in the copy refer to the same objects; because
	// Java strings are immutable, later setting a value on one object leaves the other's value
	// unchanged.
	aoConfig.setWFSValue( this.getWFSValue());
	aoConfig.setUserWFSValue( this.getUserWFSValue());
	aoConfig.setWFSTagValue( this.getWFSTagValue());
	aoConfig.setWFSWavelengthValue( this.getWFSWavelengthValue());

	aoConfig.setLensletValue( this.getLensletValue());
	aoConfig.setUserLensletValue( this.getUserLensletValue());
	aoConfig.setLensletTagValue( this.getLensletTagValue());

	aoConfig.setDichroicValue( this.getDichroicValue());
	aoConfig.setUserDichroicValue( this.getUserDichroicValue());
	aoConfig.setDichroicTagValue( this.getDichroicTagValue());


	aoConfig.setWfsModeValue( this.getWfsModeValue());
	aoConfig.setUserWfsModeValue( this.getUserWfsModeValue());
	aoConfig.setWfsModeTagValue( this.getWfsModeTagValue());

	aoConfig.setUserWfsModeValue( this.getUserWfsModeValue());
	aoConfig.setWfsModeTagValue( this.getWfsModeTagValue());

	// Primitive fields are copied by value, so later changes to binning, windowing or sampling
	// frequency on either object do not reach the other.
	aoConfig.setBinningValue( this.getBinningValue());
	aoConfig.setWindowingValue( this.getWindowingValue());
	aoConfig.setSamplingFreqValue( this.getSamplingFreqValue());

	aoConfig.setIRFilterValue( this.getIRFilterValue());
	aoConfig.setUserIRFilterValue( this.getUserIRFilterValue());
	aoConfig.setIRFilterTagValue( this.getIRFilterTagValue());

	aoConfig.setVISDensityValue( this.getVISDensityValue());
	// modalOptim is copied explicitly, so a copy keeps a non-default value instead of restarting
	// at "T".
	aoConfig.setModalOptimValue( this.getModalOptimValue());



	return aoConfig;

}

}
