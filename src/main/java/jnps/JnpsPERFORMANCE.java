/*
 * Holds one set of performance results (Strehl ratios, transmission, FWHM, EE values and sampled
 * PSF and EE curves) plus the observation parameters they belong to, as plain get/set pairs. Most
 * per-instance values have a static key string beside them, shared by every instance, which
 * callers set once and read back through static accessors. Sampled curves sit in fixed-size arrays
 * written one index at a time, with separate counts recording how many entries are in use. clear
 * resets the scalar results, parameters and comment for reuse, and copy builds a new instance with
 * that same subset; neither touches the arrays, counts, PSF file location or lambdaObs.
 */
package jnps;

/**
 * This class is a Java Bean which attributes represents the performance.
 *
 */
public class JnpsPERFORMANCE {
    
    /** 
     * On axis Strehl ratio
     */
    private double srOnAxis = 0.00;
    
    /**
     * A second on-axis Strehl value, kept apart from srOnAxis; clear and copy handle it together
     * with the other scalar results.
     */
    private double srOnAxisAlt = 0.00;
    
    /** 
     * Off axis Strehl ratio
     */
    private double srOffAxis = 0.00;
    
    /**
     * The total system transmission.
     */
    private double transmission = 0.00;
    
    /** 
     * FWHM value
     */
    private double fwhm = 0.00;
    
    /**
     * An off axis FWHM value 
     */
    private double offAxisFwhmX = 0.00;
    
    /**
     * An off axis FWHM value 
     */
    private double offAxisFwhmY = 0.00;
    
    /** 
     * On axis EE value
     */
    private double eeOnAxis = 0.00;
    
    /** Off axis EE value
     */
    private double eeOffAxis = 0.00;
    
    /**
     * Stored next to the EE values with no link to them in this class; it starts at 0 and is reset
     * by clear.
     */
    private double eeRadius = 0.00;
    
    /**
     * Calculated on-axis PSF-s. 
     */
    private double[] psfOnAxis = new double[64];
    
    /**
     * Calculated EE-s off-axis.
     */
    private double[] eeOffAxisSample = new double[114];
    
    /**
     * Contiguous EE-s off-axis.
     */
    private double[] eeOffAxisAp = new double[114];
   
    /**
     * Number of entries of eeOffAxisSample that are in use; the array itself always keeps length
     * 114, so entries from this count up to index 113 hold zeros or values left by earlier writes,
     * and nothing here keeps the two in step.
     */
    private int nbEESampleOffAxis;
    
    /**
     * Count of used entries in eeOffAxisAp, set independently of the writes to that 114-entry
     * array, just as nbEESampleOffAxis is for the sample array.
     */
    private int nbEEApOffAxis;
    
    /**
     * Calculated off-axis PSF-s in X direction.
     */
    private double[] psfOffAxisX = new double[64];
    
    /**
     * Calculated off-axis PSF-s in Y direction.
     */
    private double[] psfOffAxisY = new double[64];
    
    /**
     * Number of used entries in psfOnAxis (capacity 64); callers set it separately after filling
     * the array.
     */
    private int nbPSFSampleOnAxis;
    
    /**
     * A single count that applies to both off-axis PSF arrays, so the X and Y curves are expected
     * to hold the same number of samples (capacity 64 each).
     */
    private int nbPSFSampleOffAxis;
    
    /**
     * Starts as an empty string, whereas the other String fields of an instance start as null
     * until set.
     */
    private String comment = "";
    
    /**
     * Has no default and is left alone by clear, and copy does not carry it, so a copied instance
     * has a null file name.
     */
    private String psfFilename;
    
    /**
     * Like psfFilename, starts null and is neither reset by clear nor passed on by copy.
     */
    private String psfDirectory;
    
    /**
     * Observation wavelength; it keeps its value across clear and is not carried over by copy, so
     * a copy returns 0.0 here.
     */
    private double lambdaObs;
    
    // Performance Keys
    private static String srOnAxisKey;
    
    /**
     * All key fields are static: one value is shared by every instance, a set on any of them
     * changes what all instances report, and each stays null until its static setter runs.
     */
    private static String srOnAxisAltKey;
    
    private static String srOffAxisKey;
    
    private static String fwhmKey;
    
    private static String offAxisFwhmXKey;
    
    private static String offAxisFwhmYKey;
    
    private static String transmissionKey;
    
    private static String eeOnAxisKey;
    
    private static String eeOffAxisKey;
    
    private static String eeRadiusKey;
    
    private static String psfSampleOnAxisKey;
    
    private static String psfSampleOffAxisXKey;
    
    private static String psfSampleOffAxisYKey;
    
    private static String eeSampleOffAxisKey;
    
    private static String eeApOffAxisKey;
    
    private static String psfDirectoryKey;
    
    private static String psfFilenameKey;
    
    private static String commentKey;
    
    /**
     * Static like the keys; held and returned unchanged, with no URL built from it in this class.
     */
    private static String psfUrlBase;
    
    // Observation Parameters
    private String wfs;
    
    /**
     * Observation parameters start null (strings) or 0 until set; after clear the strings read as
     * "" instead of null, which matters to callers testing for null.
     */
    private String lenslet;
    
    private String dichroic;
    
    private int binning;
    
    private int windowing;
    
    private double samplingFreq;
    
    private String irFilter;
    
    private String visDensity;

    /**
     * Default constructor
     */
    public JnpsPERFORMANCE() {
        // Nothing to do
    }
    
    // Sr methods (on axis, Alt and off axis)
    public void setSrOnAxisValue(double sr) {
        this.srOnAxis = sr;
    }
    
    public double getSrOnAxisValue() {
        return this.srOnAxis;
    }
    
    public void setSrOnAxisAltValue(double sr) {
        this.srOnAxisAlt = sr;
    }
    
    public double getSrOnAxisAltValue() {
        return this.srOnAxisAlt;
    }
    
    public void setSrOffAxisValue(double sr) {
        this.srOffAxis = sr;
    }
    
    public double getSrOffAxisValue() {
        return this.srOffAxis;
    }
    
    /**
     * Static, so it affects the key seen through every instance, not only the one used to call it.
     */
    public static void setSrOnAxisKeyValue(String k) {
        srOnAxisKey = k;
    }
    
    public static String getSrOnAxisKeyValue() {
        return srOnAxisKey;
    }
    
    public static void setSrOnAxisAltKeyValue(String k) {
        srOnAxisAltKey = k;
    }
    
    public static String getSrOnAxisAltKeyValue() {
        return srOnAxisAltKey;
    }
    
    public static void setSrOffAxisKeyValue(String k) {
        srOffAxisKey = k;
    }
    
    public static String getSrOffAxisKeyValue() {
        return srOffAxisKey;
    }
    
    // Transmission methods
    public void setTransmissionValue(double t) {
        this.transmission = t;
    }
    
    public double getTransmissionValue() {
        return this.transmission;
    }
    
    public static String getTransmissionKeyValue() {
        return transmissionKey;
    }
    
    public static void setTransmissionKeyValue(String k) {
        transmissionKey = k;
    }
    
    // FWHM methods (On axis and off axis)
    public void setFwhmValue(double fwhm) {
        this.fwhm = fwhm;
    }
    
    public double getFwhmValue() {
        return this.fwhm;
    }
    
    public static void setFwhmKeyValue(String k) {
        fwhmKey = k;
    }
    
    public static String getFwhmKeyValue() {
        return fwhmKey;
    }
    
    public void setOffAxisFwhmXValue(double fwhm) {
        this.offAxisFwhmX = fwhm;
    }
    
    public double getOffAxisFwhmXValue() {
        return this.offAxisFwhmX;
    }
    
    public static void setOffAxisFwhmXKeyValue(String k) {
        offAxisFwhmXKey = k;
    }
    
    public static String getOffAxisFwhmXKeyValue() {
        return offAxisFwhmXKey;
    }
    
    public void setOffAxisFwhmYValue(double fwhm) {
        this.offAxisFwhmY = fwhm;
    }
    
    public double getOffAxisFwhmYValue() {
        return this.offAxisFwhmY;
    }
    
    public static void setOffAxisFwhmYKeyValue(String k) {
        offAxisFwhmYKey = k;
    }
    
    public static String getOffAxisFwhmYKeyValue() {
        return offAxisFwhmYKey;
    }
    
    // EE methods (on axis and off axis)
    public void setEeOnAxisValue(double ee) {
        this.eeOnAxis = ee;
    }
    
    public double getEeOnAxisValue() {
        return this.eeOnAxis;
    }
    
    public void setEeOffAxisValue(double ee) {
        this.eeOffAxis = ee;
    }
    
    public double getEeOffAxisValue() {
        return this.eeOffAxis;
    }
    
    public void setEeRadiusValue(double r) {
        this.eeRadius = r;
    }
    
    public double getEeRadiusValue() {
        return this.eeRadius;
    }
    
    
    public static void setEeOnAxisKeyValue(String k) {
        eeOnAxisKey = k;
    }
    
    public static String getEeOnAxisKeyValue() {
        return eeOnAxisKey;
    }
    
    public static void setEeOffAxisKeyValue(String k) {
        eeOffAxisKey = k;
    }
    
    public static String getEeOffAxisKeyValue() {
        return eeOffAxisKey;
    }
    
    public static void setEeRadiusKeyValue(String k) {
        eeRadiusKey = k;
    }
    
    public static String getEeRadiusKeyValue() {
        return eeRadiusKey;
    }
    
    // On-axis PSF 
    public void setPsfOnAxisValue(int index, double v) {
        // Writes straight into the 64-entry array: an index outside 0..63 throws
        // ArrayIndexOutOfBoundsException, and nbPSFSampleOnAxis is not updated, so callers must
        // set it themselves.
        this.psfOnAxis[index] = v;
    }
    
    public double getPsfOnAxisValue(int index) {
        return this.psfOnAxis[index];
    }
    
    // Off-axis sample EE
    public void setEEOffAxisSampleValue(int index, double v) {
        // Valid indices are 0..113; a write never changes nbEESampleOffAxis, which callers
        // maintain through setNbEESampleOffAxis.
        this.eeOffAxisSample[index] = v;
    }
    
    public double getEEOffAxisSampleValue(int index) {
        return this.eeOffAxisSample[index];
    }
    
    // Off-axis contiguous EE
    public void setEEOffAxisApValue(int index, double v) {
        // Same 0..113 bound as the sample array, with nbEEApOffAxis kept separately by the caller.
        this.eeOffAxisAp[index] = v;
    }
    
    public double getEEOffAxisApValue(int index) {
        return this.eeOffAxisAp[index];
    }
    
    // eeSampleOffAxisKey and apOffAxisKey keys
    public static void setEeSampleOffAxisKeyValue(String s) {
        eeSampleOffAxisKey = s;
    }
    
    public static String getEeSampleOffAxisKeyValue() {
        return eeSampleOffAxisKey;
    }
    
    public static void setApOffAxisKeyValue(String s) {
        eeApOffAxisKey = s;
    }
    
    public static String getApOffAxisKeyValue() {
        return eeApOffAxisKey;
    }
    
    
    // On-axis PSF keys
    public static void setPsfSampleOnAxisKeyValue(String s) {
        psfSampleOnAxisKey = s;
    }
    
    public static String getPsfSampleOnAxisKeyValue() {
        return psfSampleOnAxisKey;
    }
    
    public int getNbPSFSampleOnAxis() {
        return this.nbPSFSampleOnAxis;
    }
    
    /**
     * The value is stored as given, not checked against the 64-entry capacity of psfOnAxis.
     */
    public void setNbPSFSampleOnAxis(int n) {
        this.nbPSFSampleOnAxis = n;
    }
    
    public int getNbEESampleOffAxis(){
        return this.nbEESampleOffAxis;
    }
    
    public void setNbEESampleOffAxis(int n){
        this.nbEESampleOffAxis = n;
    }
    
    public int getNbEEApOffAxis(){
        return this.nbEEApOffAxis;
    }
    
    public void setNbEEApOffAxis(int n){
        this.nbEEApOffAxis = n;
    }
    
    // Off-axis PSF-s in X and Y direction methods
    public void setPsfOffAxisXValue(int index, double v) {
        // Index must be 0..63; the shared nbPSFSampleOffAxis count is not changed here.
        this.psfOffAxisX[index] = v;
    }
    
    public double getPsfOffAxisXValue(int index) {
        return this.psfOffAxisX[index];
    }
    
    public static void setPsfSampleOffAxisXKeyValue(String k) {
        psfSampleOffAxisXKey = k;
    }
    
    public static String getPsfSampleOffAxisXKeyValue() {
        return psfSampleOffAxisXKey;
    }
    
    public void setPsfOffAxisYValue(int index, double v) {
        // Same 0..63 bound as the X array; both arrays are described by the one count
        // nbPSFSampleOffAxis.
        this.psfOffAxisY[index] = v;
    }
    
    public double getPsfOffAxisYValue(int index) {
        return this.psfOffAxisY[index];
    }
    
    public static void setPsfSampleOffAxisYKeyValue(String k) {
        psfSampleOffAxisYKey = k;
    }
    
    public static String getPsfSampleOffAxisYKeyValue() {
        return psfSampleOffAxisYKey;
    }
    
    public int getNbPSFSampleOffAxis() {
        return this.nbPSFSampleOffAxis;
    }
    
    public void setNbPSFSampleOffAxis(int n) {
        // Stored unchecked; one value describes both off-axis arrays.
        this.nbPSFSampleOffAxis = n;
    }
    
    // PSF directory and file accessors
    public void setPsfDirectory(String directory) {
        this.psfDirectory = directory;
    }
    
    public String getPsfDirectory() {
        return this.psfDirectory;
    }
    
    public static void setPsfDirectoryKeyValue(String k) {
        psfDirectoryKey = k;
    }
    
    public static String getPsfDirectoryKeyValue() {
        return psfDirectoryKey;
    }
    
    public void setPsfFilename(String name) {
        this.psfFilename = name;
    }
    
    public String getPsfFilename() {
        return this.psfFilename;
    }
    
    public static void setPsfFilenameKeyValue(String k) {
        psfFilenameKey = k;
    }
    
    public static String getPsfFilenameKeyValue() {
        return psfFilenameKey;
    }
    
    public static void setPsfUrlBase(String v) {
        psfUrlBase = v;
    }
    
    public static String getPsfUrlBase() {
        return psfUrlBase;
    }
    
    
    // Comment methods
    public void setCommentValue(String c) {
        this.comment = c;
    }
    
    public String getCommentValue() {
        return this.comment;
    }
    
    public static void setCommentKeyValue(String k) {
        commentKey = k;
    }
    
    public static String getCommentKeyValue() {
        return commentKey;
    }
    
    public void setLambdaObs(double l) {
        this.lambdaObs = l;
    }
    
    public double getLambdaObs() {
        return this.lambdaObs;
    }
    
    //parameters
    public void setWFSValue(String wfs) {
        this.wfs = wfs;
    }
    
    public String getWFSValue() {
        return this.wfs;
    }
    
    public void setLensletValue(String s) {
        this.lenslet = s;
    }
    
    public String getLensletValue() {
        return this.lenslet;
    }
    
    public void setDichroicValue(String s) {
        this.dichroic = s;
    }
    
    public String getDichroicValue() {
        return this.dichroic;
    }
    
    public void setBinningValue(int i) {
        this.binning = i;
    }
    
    public int getBinningValue() {
        return this.binning;
    }
    
    public void setWindowingValue(int i) {
        this.windowing = i;
    }
    
    public int getWindowingValue() {
        return this.windowing;
    }
    
    public void setSamplingFreqValue(double d) {
        this.samplingFreq = d;
    }
    
    public double getSamplingFreqValue() {
        return this.samplingFreq;
    }
    
    public void setIRFilterValue(String s) {
        this.irFilter = s;
    }
    
    public String getIRFilterValue() {
        return this.irFilter;
    }
    
    public void setVISDensityValue(String s) {
        this.visDensity = s;
    }
    
    public String getVISDensityValue() {
        return this.visDensity;
    }
    
    /**
     * Reset the performance values, observation parameters and comment
     * to 0 or empty string
     */
    public void clear() {
        // Only scalar results, observation parameters and comment are reset; the sample arrays,
        // their counts, psfFilename, psfDirectory, lambdaObs and all static keys keep their
        // values, so old curve data stays readable after clear.
        this.srOnAxis = 0.0;
        this.srOnAxisAlt = 0.0;
        this.srOffAxis = 0.0;
        this.transmission = 0.0;
        this.fwhm = 0.0;
        this.offAxisFwhmX = 0.0;
        this.offAxisFwhmY = 0.0;
        this.eeOnAxis = 0.0;
        this.eeOffAxis = 0.0;
        this.eeRadius = 0.0;
        // Strings are set to "" rather than null, so an instance that was cleared reads
        // differently from a freshly built one, whose parameter strings are null.
        this.wfs = "";
        this.lenslet = "";
        this.dichroic = "";
        this.binning = 0;
        this.windowing = 0;
        this.samplingFreq = 0.0;
        this.irFilter = "";
        this.visDensity = "";
        this.comment = "";
    }
    
    public JnpsPERFORMANCE copy(){
        
        // The default constructor gives fresh arrays full of zeros and null PSF file fields; copy
        // fills in only the values listed below, so the result has empty curves, zero counts and
        // lambdaObs 0.0.
        JnpsPERFORMANCE newObj = new JnpsPERFORMANCE();
        
        // Each value goes through the public getter and setter pair, so any logic later added to
        // those accessors also applies when copying.
        newObj.setSrOnAxisValue(this.getSrOnAxisValue());
        newObj.setSrOnAxisAltValue(this.getSrOnAxisAltValue());
        newObj.setSrOffAxisValue(this.getSrOffAxisValue());
        newObj.setFwhmValue(this.getFwhmValue());
        newObj.setTransmissionValue(this.getTransmissionValue());
        newObj.setOffAxisFwhmXValue(this.getOffAxisFwhmXValue());
        newObj.setOffAxisFwhmYValue(this.getOffAxisFwhmYValue());
        newObj.setEeOnAxisValue(this.getEeOnAxisValue());
        newObj.setEeOffAxisValue(this.getEeOffAxisValue());
        newObj.setEeRadiusValue(this.getEeRadiusValue());
        // The String reference is passed as is; since Java strings are immutable, later changes to
        // either object's comment cannot affect the other.
        newObj.setCommentValue(this.getCommentValue());
        
        // Parameters
        newObj.setWFSValue(this.getWFSValue());
        // The observation parameters are copied as they stand, so null stays null and "" stays ""
        // in the new instance.
        newObj.setLensletValue(this.getLensletValue());
        newObj.setDichroicValue(this.getDichroicValue());
        newObj.setBinningValue(this.getBinningValue());
        newObj.setWindowingValue(this.getWindowingValue());
        newObj.setSamplingFreqValue(this.getSamplingFreqValue());
        newObj.setIRFilterValue(this.getIRFilterValue());
        newObj.setVISDensityValue(this.getVISDensityValue());
        
        // The copy reads the same static keys and psfUrlBase as the original because those are
        // class-wide, not per instance.
        return newObj;
    }

    
   
}
