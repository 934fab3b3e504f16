package jnps;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class JnpsREF_OBJECT {

    /*
     * Members
     */
    
    // Reference Object ID
    private String id;
    // Coordinate RA of ref. obj.
    private String ra;
    // Coordinate DEC of ref. obj.
    private String dec;
    // Proper motion in RA
    private double pmRA;
    private double pmDec;
    // Offset RA w.r.t science object
    private double offSkyAlpha;
    // Offset DEC w.r.t science object
    private double offSkyDelta;
    // P Manager recommeded min. flux
    private double minFlux;
    // P Manager recommeded max. flux ratio
    private double fluxRatio;
    // P Manager recommeded min. Strehl
    private double minStrehl;
    // P Manager safe acquisition
    private String safeAcq;
    // P Manager perform check
    private String perfChk;
    // P Manager recommended x-width
    private double xWidth = 0;
    // P Manager recommended y-width
    private double yWidth = 0;
    // P Manager recommended FHWM
    private double fwhm = 0;
    // distance from science object
    private double distance = 0;
    // photo center type
    private String photoType;
    // magnitude value
    private double magValue;
    private double extValue;
    private String photometricBand;
    // B photometric magnitude
    private double magB;
    // V photometric magnitude
    private double magV;
    // R photometric magnitude
    private double magR;
    // I photometric magnitude
    private double magI;
    // J photometric magnitude
    private double magJ;
    // H photometric magnitude
    private double magH;
    // K photometric magnitude
    private double magK;
    private String specType;
    private double bbTemperature;
    // relative flux
    private double relFlux;
    // angular distance from barycenter
    private double angularDistance;
    // magnitude of the nuclear region
    private double m0;
    // magnitude of the wings
    private double m3;
    // diameter
    private double diameter;
    // gaussian fwhm
    private double gaussFwhm;
    // r0
    private double r0;
    // ellipticity
    private double ellipticity;
    // Morphology type
    private String morphoType;
    // enable tracking
    private boolean trackingStatus;
    private int nbTrackingEntries;
    private Vector hmsTracking = new Vector(1,1);
    private Vector secTracking = new Vector(1, 1);
    private Vector raTracking = new Vector(1, 1);
    private Vector decTracking = new Vector(1, 1);
    
    /**
     * Stored as "T" or "F" rather than a boolean; see isSeeingEnhancerEnabled for how it is read.
     */
    private String seeingEnhancer = "F";

    // Reference Object ID key
    private static String idKey;
    // Coordinate RA of ref. obj. key
    private static String raKey;
    // Coordinate DEC of ref. obj. key
    private static String decKey;
    // Proper motion in RA key
    private static String pmRAKey;
    // Proper motion in Dec key
    private static String pmDecKey;
    // Coordinate Equinox key
    private static String equinoxKey;
    // Coordinate Epoch key
    private static String epochKey;
    // Coordinate Epoch System key
    private static String epochSystemKey;
    // Offset RA w.r.t science object key
    private static String offSkyAlphaKey;
    // Offset DEC w.r.t science object key
    private static String offSkyDeltaKey;
    // P Manager recommeded min. flux key
    private static String minFluxKey;
    // P Manager recommeded max. flux ratio key
    private static String fluxRatioKey;
    // P Manager recommeded min. Strehl key
    private static String minStrehlKey;
    // P Manager safe acquisition key
    private static String safeAcqKey;
    // P Manager perform check key
    private static String perfChkKey;
    // P Manager recommended x-width key
    private static String xWidthKey;
    // P Manager recommended y-width key
    private static String yWidthKey;
    // P Manager recommended FHWM key
    private static String fwhmKey;
    // distance from science object key
    private static String distanceKey;
    // photo center type key
    private static String photoTypeKey;
    // magnitude key
    private static String magKey;
    private static String extKey;
    private static String photoBandKey;
    // B photometric magnitude key
    private static String magBKey;
    // V photometric magnitude key
    private static String magVKey;
    // R photometric magnitude key
    private static String magRKey;
    // I photometric magnitude key
    private static String magIKey;
    // J photometric magnitude key
    private static String magJKey;
    // H photometric magnitude key
    private static String magHKey;
    // K photometric magnitude key
    private static String magKKey;
    private static String specTypeKey;
    private static String bbTemperatureKey;
    // relative flux key
    private static String relFluxKey;
    // angular distance from barycenter key
    private static String angularDistanceKey;
    // magnitude of the nuclear region key
    private static String m0Key;
    // magnitude of the wings key
    private static String m3Key;
    // diameter key
    private static String diameterKey;
    // gaussian fwhm key
    private static String gaussFwhmKey;
    // r0 key
    private static String r0Key;
    // ellipticity key
    private static String ellipticityKey;
    // Morphology key type
    private static String morphoTypeKey;
    private static String trackingStatusKey;
    private static String trackingDirNameKey;
    private static String trackingFileNameKey;
    private static String nbTrackingEntriesKey;
    private static String utcTrackingKey;
    private static String raTrackingKey;
    private static String decTrackingKey;
    private static String seeingEnhancerKey;

    /* 
     * Methods
     */
 
    // Set ID
    public void setIDValue(String str)
    {
	id = str;
    }

    // Get ID
    public String getIDValue()
    {
	return id;
    }

    // Set ID key
    public static void setIDKeyValue(String str)
    {
	idKey = str;
    }

    // Get ID key
    public static String getIDKeyValue()
    {
	return idKey;
    }

    // Set RA
    public void setRAValue(String str)
    {
	ra = str;
    }

    // Get RA
    public String getRAValue()
    {
	return ra;
    }

    // get the Hour ra value string
    public String getRAHourValue()
    {
	// RA is read as fixed-width text: characters 0-1 are the hours, 2-3 the minutes, and the rest
	// the seconds. For example, "123456.7" gives "12", "34" and "56.7".
	try {
	    String s = ra.substring(0,2);
	    return s; 
	}
	catch(Exception e) { 
	}
	// A null or too-short RA gives "", which callers then fail to parse as a number.
	return "";
    }

    // get the minute ra value string
    public String getRAMinuteValue()
    {
	// Minutes are characters 2-3. A null or too-short RA gives "".
	try{
	    String s = ra.substring(2,4);
	    return s; 
	}
	catch(Exception e) {
	}
	return "";
    }

    // get the second ra value string
    public String getRASecondValue() 
    {
	// Seconds are everything from character 4 on. With exactly 4 characters this is "", and a null
	// RA also gives "".
	try{
	    String s = ra.substring(4,ra.length());
	    return s; 
	}
	catch(Exception e) {
	}
	return "";
    }


    // Set RA key
    public static void setRAKeyValue(String str)
    {
	raKey = str;
    }

    // Get RA key
    public static String getRAKeyValue()
    {
	return raKey;
    }


    // Set Dec
    public void setDecValue(String str)
    {
	dec = str;
    }

    // Get Dec
    public String getDecValue()
    {
	return dec;
    }

    // get the degree  dec value string + -
    public String getDecDegreesValue()
    {
	// A leading sign makes the degree field three characters wide, sign included. For example,
	// "-053012.5" gives "-05", while "053012.5" gives "05".
	try {
	    String s = dec.substring(0,1);
	    if(s.equals("+") || s.equals("-")) return dec.substring(0,3);
	    return dec.substring(0,2); 
	}
	catch(Exception e) {
	}
	return "";
    }

    // get the minute dec value string
    public String getDecMinuteValue()
    {
	// The minutes are shifted by one position when a sign is present. For example, "-053012.5"
	// gives "30".
	try {
	    String s = dec.substring(0,1);
	    if(s.equals("+") || s.equals("-")) return dec.substring(3,5);
	    return dec.substring(2,4); 
	}
	catch(Exception e) {
	}
	return "";
    }

    // get the second dec value string
    public String getDecSecondValue() 
    {
	// The seconds start after the signed or unsigned degree and minute fields. For example,
	// "-053012.5" gives "12.5". A null or empty dec gives "".
	try {
	    String s = dec.substring(0,1);
	    if(s.equals("+") || s.equals("-")) return dec.substring(5,dec.length());
	    return dec.substring(4,dec.length()); 
 	}
	catch(Exception e) {
	}
	return "";
    }

    // Set Dec key
    public static void setDecKeyValue(String str)
    {
	decKey = str;
    }

    // Get Dec key
    public static String getDecKeyValue()
    {
	return decKey;
    }



    // Set equinox key
    public static void setEquinoxKeyValue(String str)
    {
       	       equinoxKey = str;
    }

    // Get equinox key
    public static String getEquinoxKeyValue() 
    {
	return equinoxKey;
    }

     // Set epoch key
    public static void setEpochKeyValue(String str)
    {
       	       epochKey = str;
    }

    // Get epoch key
    public static String getEpochKeyValue() 
    {
	return epochKey;
    }
    // Set epoch system key
    public static void setEpochSystemKeyValue(String str)
    {
       	       epochSystemKey = str;
    }

    // Get epoch system key
    public static String getEpochSystemKeyValue() 
    {
	return epochSystemKey;
    }

    // Set proper motion in RA
    public void setPmRAValue(double str)
    {
	pmRA = str;
    }

    // Get proper motion in RA
    public double getPmRAValue()
    {
	return pmRA;
    }

    // Set proper motion in RA key
    public static void setPmRAKeyValue(String str)
    {
	pmRAKey = str;
    }

    // Get proper motion in RA key 
    public static String getPmRAKeyValue() 
    {
	return pmRAKey;
    }







    // Set proper motion in Dec
    public void setPmDecValue(double str)
    {
	pmDec = str;
    }

    // Get proper motion in Dec
    public double getPmDecValue()
    {
	return pmDec;
    }

    // Set proper motion in Dec key
    public static void setPmDecKeyValue(String str)
    {
	pmDecKey = str;
    }

    // Get proper motion in Dec key 
    public static String getPmDecKeyValue() 
    {
	return pmDecKey;
    }


    // Set offset RA sky w.r.t science object
    public void setOffSkyAlphaValue(double str)
    {
	// The argument is not used; the offset is always 0 after this call.
	offSkyAlpha = 0;
    }

    // Get offset RA sky w.r.t science object
    public double getOffSkyAlphaValue()
    {
	return offSkyAlpha;
    }

    // Set offset RA sky key
    public static void setOffSkyAlphaKeyValue(String str)
    {
	offSkyAlphaKey = str;
    }

    // Get offset RA sky key 
    public static String getOffSkyAlphaKeyValue() 
    {
	return offSkyAlphaKey;
    }



    // Set offset Dec sky w.r.t science object
    public void setOffSkyDeltaValue(double str)
    {
	// The argument is not used; the offset is always 0 after this call.
	offSkyDelta = 0;
    }

    // Get offset Dec sky w.r.t science object
    public double getOffSkyDeltaValue()
    {
	return offSkyDelta;
    }

    // Set offset Dec sky key
    public static void setOffSkyDeltaKeyValue(String str)
    {
	offSkyDeltaKey = str;
    }

    // Get offset Dec sky key 
    public static String getOffSkyDeltaKeyValue() 
    {
	return offSkyDeltaKey;
    }

    // Set preferred min. flux 
    public void setMinFluxValue(double str)
    {
	minFlux = str;
    }

    // Get preferred min. flux 
    public double getMinFluxValue()
    {
	return minFlux;
    }

    // Set preferred min. flux key
    public static void setMinFluxKeyValue(String str)
    {
	minFluxKey = str;
    }

    // Get preferred min. flux key 
    public static String getMinFluxKeyValue() 
    {
	return minFluxKey;
    }



    // Set preferred max. flux ratio 
    public void setFluxRatioValue(double str)
    {
	fluxRatio = str;
    }

    // Get preferred max. flux ratio 
    public double getFluxRatioValue()
    {
	return fluxRatio;
    }

     // Set preferred max. flux ratio key
    public static void setFluxRatioKeyValue(String str)
    {
	fluxRatioKey = str;
    }

    // Get preferred max. flux ratio key 
    public static String getFluxRatioKeyValue() 
    {
	return fluxRatioKey;
    }



    // Set preferred min. Strehl 
    public void setMinStrehlValue(double str)
    {
	minStrehl = str;
    }

    // Get preferred min. Strehl 
    public double getMinStrehlValue()
    {
	return minStrehl;
    }

     // Set preferred min. Strehl key
    public static void setMinStrehlKeyValue(String str)
    {
	minStrehlKey = str;
    }

    // Get preferred min. Strehl key 
    public static String getMinStrehlKeyValue() 
    {
	return minStrehlKey;
    }



    // Set safe acquisition for AO Mode PM
    public void setSafeAcqValue(String str)
    {
	safeAcq = str;
    }

    // Get safe acquisition for AO Mode PM
    public String getSafeAcqValue()
    {
	// Always returns "F", whatever setSafeAcqValue stored.
	return "F";
    }

    // Set safe acquisition for AO Mode PM key
    public static void setSafeAcqKeyValue(String str)
    {
	safeAcqKey = str;
    }

    // Get safe acquisition for AO Mode PM key 
    public static String getSafeAcqKeyValue() 
    {
	return safeAcqKey;
    }





    // Set perform check for AO Mode PM
    public void setPerfChkValue(String str)
    {
	perfChk = str;
    }

    // Get perform check for AO Mode PM
    public String getPerfChkValue()
    {
	// Always returns "T", whatever setPerfChkValue stored.
	return "T";
    }

    // Set perform check for AO Mode PM key
    public static void setPerfChkKeyValue(String str)
    {
	perfChkKey = str;
    }

    // Get perform check for AO Mode PM key 
    public static String getPerfChkKeyValue() 
    {
	return perfChkKey;
    }




    // Set FWHM
    public void setFwhmValue(double str)
    {
	fwhm = str;
    }

    // Get FWHM 
    public double getFwhmValue()
    {
	return fwhm;
    }

    // Set FWHM key
    public static void setFwhmKeyValue(String str)
    {
	fwhmKey = str;
    }

    // Get FWHM key 
    public static String getFwhmKeyValue() 
    {
	return fwhmKey;
    }


    // Set x-width
    public void setXWidthValue(double str)
    {
	xWidth = str;
    }

    // Get x-width 
    public double getXWidthValue()
    {
	return xWidth;
    }

    // Set x-width key
    public static void setXWidthKeyValue(String str)
    {
	xWidthKey = str;
    }

    // Get x-width key 
    public static String getXWidthKeyValue() 
    {
	return xWidthKey;
    }

    // Set y-width
    public void setYWidthValue(double str)
    {
	yWidth = str;
    }

    // Get y-width 
    public double getYWidthValue()
    {
	return yWidth;
    }

    // Set y-width key
    public static void setYWidthKeyValue(String str)
    {
	yWidthKey = str;
    }

    // Get y-width key 
    public static String getYWidthKeyValue() 
    {
	return yWidthKey;
    }


    // Set distance from science object
    public void setDistanceValue(double str)
    {
	distance = str;
    }

    // Get distance from science object
    public double getDistanceValue()
    {
	return distance;
    }

    // Set distance from science object key
    public static void setDistanceKeyValue(String str)
    {
	distanceKey = str;
    }

    // Get distance from science object key 
    public static String getDistanceKeyValue() 
    {
	return distanceKey;
    }

    // Set photo center type value
    public void setPhotoTypeValue(String str)
    {
	photoType = str;
    }

    // Get photo center type value
    public String getPhotoTypeValue()
    {
	return photoType;
    }

    // Set photo center type value key
    public static void setPhotoTypeKeyValue(String str)
    {
	photoTypeKey = str;
    }

    // Get photo center type value key 
    public static String getPhotoTypeKeyValue() 
    {
	return photoTypeKey;
    }


    // set the magnitude value
    public void setMagValue(double mag)
    {
	magValue = mag; 
    }

    // get the magnitude value
    public double getMagValue() 
    {
	return magValue; 
    }

    // set the ext value from a string, ignoring empty or unparsable input
    public void setExtValueFromString(String ext)
    {
		// Null or empty input leaves extValue unchanged. Unparsable input is printed and also
		// leaves it unchanged, so no exception reaches the caller.
		if(ext != null && ext.length()>0){
	    try {
		extValue = Double.valueOf(ext).doubleValue();
	    } catch(Exception e) {
			e.printStackTrace();
		}

		}
    }

    // set the ext value
    public void setExtValue(double ext)
    {
	extValue = ext; 
    }

    // get the ext value
    public double getExtValue() 
    {
	return extValue; 
    }

    // Set magnitude key
    public static void setMagKeyValue(String str)
    {
	magKey = str;
    }

    // Get magnitude key 
    public static String getMagKeyValue() 
    {
	return magKey;
    }

    // Set ext key
    public static void setExtKeyValue(String str)
    {
	extKey = str;
    }

    // Get ext key 
    public static String getExtKeyValue()
    {
	return extKey;
    }
    
    // set the photometric band value
    public void setPhotometricBandValue(String type)
    {
	photometricBand = type; 
    }

    // get the photometric band value
    public String getPhotometricBandValue() 
    {
	return photometricBand; 
    }

    // Set photo band type value key
    public static void setPhotoBandKeyValue(String str)
    {
	photoBandKey = str;
    }

    // Get photo band type value key 
    public static String getPhotoBandKeyValue() 
    {
	return photoBandKey;
    }

    // Set B photometric magnitude
    public void setMagBValue(double str)
    {
	magB = str;
    }

    // Get B photometric magnitude
    public double getMagBValue()
    {
	return magB;
    }

    // Set B photometric magnitude key
    public static void setMagBKeyValue(String str)
    {
	magBKey = str;
    }

    // Get B photometric magnitude key 
    public static String getMagBKeyValue() 
    {
	return magBKey;
    }

    // Set V photometric magnitude
    public void setMagVValue(double str)
    {
	magV = str;
    }

    // Get V photometric magnitude
    public double getMagVValue()
    {
	return magV;
    }

    // set V photometric magnitude key
    public static void setMagVKeyValue(String str)
    {
	magVKey = str;
    }

    // Get V photometric magnitude key 
    public static String getMagVKeyValue() 
    {
	return magVKey;
    }

    // set R photometric magnitude
    public void setMagRValue(double str)
    {
	magR = str;
    }

    // Get R photometric magnitude
    public double getMagRValue()
    {
	return magR;
    }

    // Set R photometric magnitude key
    public static void setMagRKeyValue(String str)
    {
	magRKey = str;
    }

    // Get R photometric magnitude key 
    public static String getMagRKeyValue() 
    {
	return magRKey;
    }

    // Set I photometric magnitude
    public void setMagIValue(double str)
    {
	magI = str;
    }

    // Get I photometric magnitude
    public double getMagIValue()
    {
	return magI;
    }

    // Set I photometric magnitude key
    public static void setMagIKeyValue(String str)
    {
	magIKey = str;
    }

    // Get I photometric magnitude key 
    public static String getMagIKeyValue() 
    {
	return magIKey;
    }

    // Set J photometric magnitude
    public void setMagJValue(double str)
    {
	magJ = str;
    }

    // Get J photometric magnitude
    public double getMagJValue()
    {
	return magJ;
    }

    // Set J photometric magnitude key
    public static void setMagJKeyValue(String str)
    {
	magJKey = str;
    }

    // Get J photometric magnitude key 
    public static String getMagJKeyValue() 
    {
	return magJKey;
    }

    // Set H photometric magnitude
    public void setMagHValue(double str)
    {
	magH = str;
    }

    // Get H photometric magnitude
    public double getMagHValue()
    {
	return magH;
    }

    // Set H photometric magnitude key
    public static void setMagHKeyValue(String str)
    {
	magHKey = str;
    }

    // Get H photometric magnitude key 
    public static String getMagHKeyValue() 
    {
	return magHKey;
    }
   
    // Set K photometric magnitude
    public void setMagKValue(double str)
    {
	magK = str;
    }

    // Get K photometric magnitude
    public double getMagKValue()
    {
	return magK;
    }

    // Set K photometric magnitude key
    public static void setMagKKeyValue(String str)
    {
	magKKey = str;
    }

    // Get K photometric magnitude key 
    public static String getMagKKeyValue() 
    {
	return magKKey;
    }


    // set the spectrum type 
    public void setSpecTypeValue(String type)
    {
	specType = type; 
    }

    // get the spectrum type 
    public String getSpecTypeValue() 
    { 
	return specType; 
    }

    // Set spectrum type key
    public static void setSpecTypeKeyValue(String str)
    {
	specTypeKey = str;
    }

    // Get spectrum type key 
    public static String getSpecTypeKeyValue() 
    {
	return specTypeKey;
    }

   // set the black body Temperature value
    public void setBbTemperatureValue(double temp)
    {
	bbTemperature = temp; 
    }

    // get the black body Temperature value
    public double getBbTemperatureValue() 
    {
	return bbTemperature; 
    }

    // Set bb temperature value key
    public static void setBbTemperatureKeyValue(String str)
    {
	bbTemperatureKey = str;
    }

    // Get bb temperature value key 
    public static String getBbTemperatureKeyValue() 
    {
	return bbTemperatureKey;
    }


    // Set relative flux
    public void setRelFluxValue(double str)
    {
	relFlux = str;
    }

    // Get relative flux 
    public double getRelFluxValue()
    {
	return relFlux;
    }

    // Set relative flux key
    public static void setRelFluxKeyValue(String str)
    {
	relFluxKey = str;
    }

    // Get relative flux key 
    public static String getRelFluxKeyValue() 
    {
	return relFluxKey;
    }

    // Set angular Distance
    public void setAngularDistanceValue(double str)
    {
	angularDistance = str;
    }

    // Get angular Distance
    public double getAngularDistanceValue()
    {
	return angularDistance;
    }

    // Set angular Distance key
    public static void setAngularDistanceKeyValue(String str)
    {
	angularDistanceKey = str;
    }

    // Get angular Distance key 
    public static String getAngularDistanceKeyValue() 
    {
	return angularDistanceKey;
    }

   // Set magnitude of the nuclear region
    public void setM0Value(double str)
    {
	m0 = str;
    }

    // Get magnitude of the nuclear region
    public double getM0Value()
    {
	return m0;
    }

    // Set magnitude of the nuclear region key
    public static void setM0KeyValue(String str)
    {
	m0Key = str;
    }

    // Get magnitude of the nuclear region key 
    public static String getM0KeyValue() 
    {
	return m0Key;
    }

    // Set magnitude of the wings 
    public void setM3Value(double str)
    {
	m3 = str;
    }

    // Get magnitude of the wings 
    public double getM3Value()
    {
	return m3;
    }

    // Set magnitude of the wings key
    public static void setM3KeyValue(String str)
    {
	m3Key = str;
    }

    // Get magnitude of the wings key 
    public static String getM3KeyValue() 
    {
	return m3Key;
    }


    // Set diameter
    public void setDiameterValue(double str)
    {
	diameter = str;
    }

    // Get diameter
    public double getDiameterValue()
    {
	return diameter;
    }

    // Set diameter key
    public static void setDiameterKeyValue(String str)
    {
	diameterKey = str;
    }

    // Get diameter key 
    public static String getDiameterKeyValue() 
    {
	return diameterKey;
    }

    // Set r0
    public void setR0Value(double str)
    {
	r0 = str;
    }

    // Get r0
    public double getR0Value()
    {
	return r0;
    }

    // Set r0 key
    public static void setR0KeyValue(String str)
    {
	r0Key = str;
    }

    // Get r0 key 
    public static String getR0KeyValue() 
    {
	return r0Key;
    }

    // Set gaussian fwhm
    public void setGaussFwhmValue(double str)
    {
	gaussFwhm = str;
    }

    // Get gaussian fwhm
    public double getGaussFwhmValue()
    {
	return gaussFwhm;
    }

    // Set gaussian fwhm key
    public static void setGaussFwhmKeyValue(String str)
    {
	gaussFwhmKey = str;
    }

    // Get gaussian fwhm key 
    public static String getGaussFwhmKeyValue() 
    {
	return gaussFwhmKey;
    }

    // Set ellipticity
    public void setEllipticityValue(double str)
    {
	ellipticity = str;
    }

    // Get ellipticity
    public double getEllipticityValue()
    {
	return ellipticity;
    }

    // Set ellipticity key
    public static void setEllipticityKeyValue(String str)
    {
	ellipticityKey = str;
    }

    // Get ellipticity key 
    public static String getEllipticityKeyValue() 
    {
	// Setting the morphology type also clears fwhm when the type is "POINT_LIKE". Setting fwhm
	// before this call therefore has no lasting effect for point-like objects.
	return ellipticityKey;
    }

    //  Set morho type
    public void setMorphoTypeValue(String str)
    {
	morphoType = str;
        // if the reference object is point-like, the fwhm is set to 0
        if ("POINT_LIKE".equals(morphoType)) {
            fwhm = 0;
        }
    }

    // Get morpho type
    public String getMorphoTypeValue()
    {
	return morphoType;
    }

    // Set morpho type key
    public static void setMorphoTypeKeyValue(String str)
    {
	morphoTypeKey = str;
    }

    // Get morpho type key 
    public static String getMorphoTypeKeyValue() 
    {
	return morphoTypeKey;
    }

    // Set tracking status
    public void setTrackingStatus(boolean value)
    {
	trackingStatus = value;
    }

    // get status
    public boolean isTrackingEnabled()
    {
	return trackingStatus;
    }

    // Set tracking status key
    public static void setTrackingStatusKeyValue(String str)
    {
	trackingStatusKey = str;
    }

    // Get tracking status key 
    public static String getTrackingStatusKeyValue() 
    {
	return trackingStatusKey;
    }

  

    // Set nb tracking entries 
    public void setNbTrackingEntries(int str)
    {
	nbTrackingEntries = str;
    }

    // Get nb tracking entries 
    public int getNbTrackingEntries()
    {
	return nbTrackingEntries;
    }

    // Set nb tracking entries key
    public static void setNbTrackingEntriesKeyValue(String str)
    {
	nbTrackingEntriesKey = str;
    }

    // Get nb tracking entries key 
    public static String getNbTrackingEntriesKeyValue() 
    {
	return nbTrackingEntriesKey;
    }

    
    // set tracking UTC values
    public void setHmsTracking(Vector v)
    {
	// The contents are replaced in place rather than the reference being swapped, so a Vector
	// handed out earlier by getHmsTracking sees the new entries. Passing this object's own Vector
	// would clear it before copying, leaving it empty.
	hmsTracking.removeAllElements();
	for (int i=0; i<v.size(); i++)
	    hmsTracking.addElement(v.elementAt(i));
    
    }

    // get tracking UTC values
    public Vector getHmsTracking()
    {
	// Returns the live internal Vector, so changes made by callers alter this object.
	return hmsTracking;
    }

    // Set sec tracking 
    public void setSecTracking(Vector v)
    {
	// Same in-place replacement as for the hms list. Passing the object's own Vector empties it.
	secTracking.removeAllElements();
	for (int i=0; i<v.size(); i++)
	    secTracking.addElement(v.elementAt(i));
    }

    // Get sec tracking
    public Vector getSecTracking()
    {
	return secTracking;
    }

    // Set UTC tracking values key
    public static void setUtcTrackingKeyValue(String str)
    {
	utcTrackingKey = str;
    }

    // Get UTC tracking values key 
    public static String getUtcTrackingKeyValue() 
    {
	return utcTrackingKey;
    }

    // set tracking RA values
    public void setRaTracking(Vector v)
    {
	// Same in-place replacement. Passing the object's own Vector empties it.
	raTracking.removeAllElements();
	for (int i=0; i<v.size(); i++)
	    raTracking.addElement(v.elementAt(i));
    }

    // get tracking ra values
    public Vector getRaTracking()
    {
	return raTracking;
    }

    // Set ra tracking values key
    public static void setRaTrackingKeyValue(String str)
    {
	raTrackingKey = str;
    }

    // Get ra tracking values key 
    public static String getRaTrackingKeyValue() 
    {
	return raTrackingKey;
    }

    // Set dec tracking values
    public void setDecTracking(Vector v)
    {
	// Same in-place replacement. Passing the object's own Vector empties it.
	decTracking.removeAllElements();
	for (int i=0; i<v.size(); i++)
	    decTracking.addElement(v.elementAt(i));
    }

    // Get dec tracking values
    public Vector getDecTracking()
    {
	return decTracking;
    }

    // Set dec tracking values key
    public static void setDecTrackingKeyValue(String str)
    {
	decTrackingKey = str;
    }

    // Get dec tracking values key 
    public static String getDecTrackingKeyValue() 
    {
	return decTrackingKey;
    }


    // Set tracking Dir name key
    public static void setTrackingDirNameKeyValue(String str)
    {
	trackingDirNameKey = str;
    }

    // Get tracking Dir name key 
    public static String getTrackingDirNameKeyValue() 
    {
	return trackingDirNameKey;
    }


    // Set tracking File name key
    public static void setTrackingFileNameKeyValue(String str)
    {
	trackingFileNameKey = str;
    }

    // Get tracking File name key 
    public static String getTrackingFileNameKeyValue() 
    {
	return trackingFileNameKey;
    }


 
   // set the reference general values
    public void setGeneralValues(String idRef, String raRef, String decRef,
				 String pmRARef, String pmDecRef,
				 String offSkyAlphaRef, String distanceRef)
    {
	setIDValue(idRef);
	setRAValue(raRef);
	setDecValue(decRef);
	// An empty proper motion string becomes 0. A null string throws a NullPointerException, and
	// text that is not a number throws NumberFormatException.
	if (pmRARef.length() != 0) 
	    setPmRAValue(Double.valueOf(pmRARef).doubleValue());
	else
	    setPmRAValue(0);
	if (pmDecRef.length() != 0) 
	    setPmDecValue(Double.valueOf(pmDecRef).doubleValue());
	else
	    setPmDecValue(0);
	// Unlike the proper motions, distance has no empty-string fallback, so "" throws
	// NumberFormatException.
	setDistanceValue(Double.valueOf(distanceRef).doubleValue());
    }
    
    // set the reference morpho values
    public void setMorphoValues(String morphoRef)
    {
	// This goes through setMorphoTypeValue, so a "POINT_LIKE" type resets fwhm to 0. If
	// setBinaryValues or setPlanetaryValues runs before this, the fwhm they set is lost.
	setMorphoTypeValue(morphoRef);
    }
    
    // set the reference Binary values
    public void setBinaryValues(String angDist, String relFlux)
    {   
	// Every argument must parse as a number. A failing parse throws after any earlier fields have
	// already been set, leaving the object partly updated.
	setAngularDistanceValue(Double.valueOf(angDist).doubleValue());
	setRelFluxValue(Double.valueOf(relFlux).doubleValue());
        // For a binary, fwhm follows the angular distance, replacing any earlier value. For
        // example, angDist "0.8" sets both angularDistance and fwhm to 0.8.
        fwhm = Double.valueOf(angDist).doubleValue();
    }

    //   Set the reference Galactic Nucleus values
    public void setGalNucleusValues(String mNuc,String mWing,String r0,String ellipt) 


    {   
	// Each parse can throw. Fields set before the failing one keep their new values.
	setM0Value(Double.valueOf(mNuc).doubleValue());
	setM3Value(Double.valueOf(mWing).doubleValue());
	setR0Value(Double.valueOf(r0).doubleValue());
	setEllipticityValue(Double.valueOf(ellipt).doubleValue());
    
   }

    // Set the reference Planetary Nebula values
    public void setPlanetaryValues(String diameter)
    {
	setDiameterValue(Double.valueOf(diameter).doubleValue());
    // For a planetary nebula, fwhm follows the diameter, replacing any earlier value.
    fwhm = Double.valueOf(diameter).doubleValue();
    }

    //   Set the reference Gaussian values
    public void setGaussianValues(String gaussian) 
    {
	setGaussFwhmValue(Double.valueOf(gaussian).doubleValue());
    }

    //  Set the photo type value
    public void setPhotoValues(String phot) 

    {
	setPhotoTypeValue(phot);
    }

    // set the reference Magnitude and Spectrum Type values
    public void setMvSpecTypeValues(String mag, String photMag,
				    String specTyp)
    {	
	// Assigns the fields directly, bypassing the setters. A bad mag throws before the band or
	// spectrum type are changed.
	magValue = Double.valueOf(mag).doubleValue();
	photometricBand = photMag;
	specType = specTyp;
    }

    // set the reference Magnitude and Black Body Temperature values
    public void setBbTemperatureValues(String mag, String photmag,
				       String bbTemp)
    {	
	// A bad mag throws before anything is stored. A bad bbTemp throws after magValue and
	// photometricBand have already been updated.
	magValue = Double.valueOf(mag).doubleValue();
	photometricBand = photmag;
	bbTemperature = Double.valueOf(bbTemp).doubleValue();
    }

    // set the reference Photometric Magnitude values 
    public void setBvriJhkValues(String magB, String magV, String magR, String magI, String magJ, String magH, String magK)
    {	
	// The magnitudes are parsed in B, V, R, I, J, H, K order. A failing parse leaves the earlier
	// bands updated and the later ones unchanged.
	setMagBValue(Double.valueOf(magB).doubleValue());
	setMagVValue(Double.valueOf(magV).doubleValue());
	setMagRValue(Double.valueOf(magR).doubleValue());
	setMagIValue(Double.valueOf(magI).doubleValue());
	setMagJValue(Double.valueOf(magJ).doubleValue());
	setMagHValue(Double.valueOf(magH).doubleValue());
	setMagKValue(Double.valueOf(magK).doubleValue());
    }
    
    
    // check name has been customized
    public boolean checkNameForExport(){
	
	// Throws a NullPointerException if no ID has been set.
	if(id.length() == 0)
	    return false;
	    return true;
    }

    // check coordinates are defined
    public boolean checkCoordForExport(){
	
	// Throws a NullPointerException if either coordinate was never set. An empty string on either
	// one fails the check.
	if(ra.length() == 0 || dec.length() == 0 )
	    return false;
	return true;
    }


    // Set seeing enhancer key
    public static void setSeeingEnhancerKeyValue(String str)
    {
	seeingEnhancerKey = str;
    }

    // Get seeing enhancer key 
    public static String getSeeingEnhancerKeyValue() 
    {
	return seeingEnhancerKey;
    }

    // Set manual seeing enhancer value
    public void setSeeingEnhancerValue(String str)
    {
	seeingEnhancer = str;
    }

    // Set manual seeing enhancer value
    public void setSeeingEnhancerValue(boolean str)
    {
	// Maps the boolean onto the same "T"/"F" form that isSeeingEnhancerEnabled tests.
	if(str) seeingEnhancer = "T";
	else seeingEnhancer = "F";

    }

    // Get manual seeing enhancer value
    public String getSeeingEnhancerValue()
    {
	return seeingEnhancer;
    }

    // returns if seeing enhancer is enabled
    public boolean isSeeingEnhancerEnabled()
    {
	// Only an exact "T" counts as enabled. Any other string set through the String setter, such as
	// "t" or "true", reads as disabled, and a null value throws.
	if(seeingEnhancer.equals("T")) return true;
	else return false;

    }

    // returns a copy of the reference objects
    public JnpsREF_OBJECT copy()
    {
	// Copies field by field through the getters and setters, so every getter quirk carries over:
	// safeAcq becomes "F", perfChk becomes "T", and both sky offsets become 0.
	JnpsREF_OBJECT copy = new JnpsREF_OBJECT();
	copy.setIDValue(getIDValue());
	copy.setRAValue(getRAValue());
	copy.setDecValue(getDecValue());
	copy.setPmRAValue(getPmRAValue());
	copy.setPmDecValue(getPmDecValue());
	copy.setOffSkyAlphaValue(getOffSkyAlphaValue());
	copy.setOffSkyDeltaValue(getOffSkyDeltaValue());
	copy.setMinFluxValue(getMinFluxValue());
	copy.setMinStrehlValue(getMinStrehlValue());
	copy.setFluxRatioValue(getFluxRatioValue());
	copy.setSafeAcqValue(getSafeAcqValue());
	copy.setPerfChkValue(getPerfChkValue());
	copy.setXWidthValue(getXWidthValue());
	copy.setYWidthValue(getYWidthValue());
	copy.setFwhmValue(getFwhmValue());
	copy.setDistanceValue(getDistanceValue());
	copy.setPhotoTypeValue(getPhotoTypeValue());
	copy.setMagBValue(getMagBValue());
	copy.setMagVValue(getMagVValue());
	copy.setMagRValue(getMagRValue());
	copy.setMagIValue(getMagIValue());
	copy.setMagJValue(getMagJValue());
	copy.setMagHValue(getMagHValue());
	copy.setMagKValue(getMagKValue());
	copy.setMagValue(getMagValue());
	copy.setExtValue(getExtValue());
	copy.setPhotometricBandValue(getPhotometricBandValue());
	copy.setSpecTypeValue(getSpecTypeValue());
	copy.setBbTemperatureValue(getBbTemperatureValue());
	// Because setMorphoTypeValue clears fwhm for "POINT_LIKE", fwhm must be copied before this
	// call. If the order were swapped, a nonzero fwhm would survive in the copy of a point-like
	// object.
	copy.setMorphoTypeValue(getMorphoTypeValue());
	copy.setRelFluxValue(getRelFluxValue());
	copy.setAngularDistanceValue(getAngularDistanceValue());
	copy.setM0Value(getM0Value());
	copy.setM3Value(getM3Value());
	copy.setEllipticityValue(getEllipticityValue());
	copy.setR0Value(getR0Value());
	copy.setDiameterValue(getDiameterValue());
	copy.setGaussFwhmValue(getGaussFwhmValue());
	copy.setTrackingStatus(isTrackingEnabled());
	copy.setNbTrackingEntries(getNbTrackingEntries());
	// The tracking setters copy elements into the copy's own Vectors. The copy therefore does not
	// share the Vector objects, although the elements inside them are shared.
	copy.setHmsTracking(getHmsTracking());
	copy.setSecTracking(getSecTracking());
	copy.setRaTracking(getRaTracking());
	copy.setDecTracking(getDecTracking());
    copy.setSeeingEnhancerValue(getSeeingEnhancerValue());
	return copy;
    }

    /**
     * Recomputes the distance to the science object held by the panel and stores it, rounded to
     * two decimals.
     */
    public void updateAngularSeparation(JnpsSCIENCE_OBJECT_PANEL panel)
    {
	// Nothing is computed unless both objects have coordinates, and in that case the previous
	// distance is left as it was. The RA check also guards computeAngularSeparation against a null
	// ra.
	if(!panel.coordinatesDefined() || getRAValue() == null || 
	   getRAValue().length() == 0){
	    return;
	}
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	double tmp = computeAngularSeparation(panel);
	// Separations strictly between 0.05 and 0.1 in magnitude are pushed out to 0.1, so a small
	// nonzero distance does not round to 0.05 under the "0.00" pattern. For example, 0.07 becomes
	// 0.1 and -0.06 becomes -0.1, while 0.04 stays and formats as 0.04.
	if(tmp<0.1 && tmp>0.05) tmp = 0.1;
	if(tmp<-0.05 && tmp>-0.1) tmp = -0.1;
	// The value is formatted and then parsed back, which rounds the stored distance to two
	// decimals. For example, 12.3456 is stored as 12.35. The format always writes a '.' decimal
	// separator, which Double.valueOf needs, whatever the default locale.
	setDistanceValue(Double.valueOf(df.format(tmp)).doubleValue());
    }
    

    // compute angular separation between the science object and the
    // reference object 
    private double computeAngularSeparation(JnpsSCIENCE_OBJECT_PANEL ss)
    {

	double tmp;
	try{
	    double ra1hh = Double.valueOf(ss.getDataRAHour()).doubleValue();
	    double ra1mm = Double.valueOf(ss.getDataRAMinute()).doubleValue();
	    double ra1ss = Double.valueOf(ss.getDataRASecond()).doubleValue();
	    double pmRa1 = Double.valueOf(ss.getDataRAPropMot()).doubleValue();

	    double dec1hh = Double.valueOf(ss.getDataDecDegrees()).doubleValue();
	    double dec1mm = Double.valueOf(ss.getDataDecMinute()).doubleValue();
	    double dec1ss = Double.valueOf(ss.getDataDecSecond()).doubleValue();
	    double pmDec1 = Double.valueOf(ss.getDataDecPropMot()).doubleValue();

	    double epoch1 = Double.valueOf(ss.getDataEpoch()).doubleValue();
	    // epoch1 comes from the panel's catalogue epoch and epoch2 from the science object's
	    // observation epoch. Both are passed so that proper motion can be applied between them.
	    double epoch2 = ss.getScienceObject().getEpochObsValue();

	    double ra2hh = Double.valueOf(getRAHourValue()).doubleValue();
	    double ra2mm = Double.valueOf(getRAMinuteValue()).doubleValue();
	    double ra2ss = Double.valueOf(getRASecondValue()).doubleValue();
	    // The reference proper motions are the stored doubles, not re-parsed strings.
	    // setGeneralValues sets them to 0 when the input is empty.
	    double pmRa2 = getPmRAValue();

	    double dec2hh = Double.valueOf(getDecDegreesValue()).doubleValue();
	    double dec2mm = Double.valueOf(getDecMinuteValue()).doubleValue();
	    double dec2ss = Double.valueOf(getDecSecondValue()).doubleValue();
	    double pmDec2 = getPmDecValue();

	    boolean decSign1 = true;
	    // The sign is taken from the degree string because parsing "-00" yields zero and would
	    // lose the sign for declinations between 0 and -1 degree. For example, "-00" parses to
	    // 0.0, yet the flag marks it as south.
	    if(ss.getDataDecDegrees().indexOf("-")!=-1) decSign1= false;
	    boolean decSign2 = true;
	    // The reference declination sign is taken separately for the same reason as above, so a
	    // "-00" degree field still counts as negative.
	    if(getDecDegreesValue().indexOf("-")!=-1) decSign2= false;
	    
	    tmp = JnpsUTILS.computeAngularSeparationWithProperMotion(ra1hh, 
		    ra1mm, ra1ss, pmRa1, 
		    decSign1, dec1hh, 
		    dec1mm, dec1ss, 
		    pmDec1, ra2hh, 
		    ra2mm, ra2ss, 
		    pmRa2, decSign2, 
		    dec2hh, dec2mm, dec2ss, 
		    pmDec2, epoch1, epoch2);
	    
	} catch(Exception e){
	    // Any unparsable field on either object gives a separation of 0 rather than an error. A 0
	    // result therefore cannot be told apart from identical positions.
	    return 0;
	}	 
    
	return tmp;
    }
}
