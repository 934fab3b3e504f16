/*
 * Fetches start-up data for the client from a script named npscgiInit.csh, which is either called
 * as a CGI over HTTP on the host set in the user's preferences or run as a local process, and
 * feeds the returned text into static setters of other classes and into UI panels and windows.
 * Every public method except setUserPrefs picks the transport from userPrefs, reads the output
 * line by line, and drops empty lines and any line containing "Content". checkVersion gathers the
 * remaining lines into one reply, initKeywords reads whitespace-separated name/value pairs, and
 * the other three init methods read one "key value" line at a time whose value may be a
 * comma-separated list. setUserPrefs must run before any other method, because each of them reads
 * userPrefs first. Failures are reported in dialogs owned by parentFrame, and checkVersion also
 * ends the process when the reply does not begin with "OK".
 */
package jnps;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
   The JnpsCONNECT class manages the connection to the NGS_PS  DBS 
   (via CGI : npscgiInit.csh for initialization)
   or locally with the installed NGS_PS Software.
*/
public class JnpsCONNECT {

    /**
     * Owner frame of every error dialog this class shows; it is stored as passed, so a null frame
     * gives dialogs with no owner.
     */
    private JFrame parentFrame;  
    /**
     * Null until setUserPrefs is called. Each method reads it inside its try block, so calling one
     * of them first ends in that method's error dialog rather than in an exception that escapes.
     */
    private JnpsPREFS userPrefs = null; 
    
    /**
     * Creates a new <code>JnpsCONNECT</code> object.
     *
     * @param frame an <code>JFrame</code> value
     */
    JnpsCONNECT(JFrame frame)
    {
	parentFrame = frame;
    }
    
    /** Sets the user's preferences.
     *
     * @param p a <Code>JnpsPREFS</Code> value
     */
    public void setUserPrefs(JnpsPREFS p) 
    {
	// Decides for all later calls whether the script is reached over HTTP or run locally, and
	// which host name goes into the request URL.
	userPrefs = p;
    }

    /** Checks the client's version against the server; exits if the server does not answer "OK".
     *
     * @param webVersion the client version to check (String)
     */
    public void checkVersion(String webVersion)
    {
	// Stays null if opening the connection or starting the process throws; the exception then
	// skips the read loop entirely.
	BufferedReader reader = null;
	// result gathers the kept reply lines, each ending in a newline. It stays empty when anything
	// throws before the first line is read, and that empty value then fails the OK test below.
	String s,result="";

	try {
	    // In web mode the version travels inside the query value, so a webVersion of v produces a
	    // request ending in init=version-v.
	    if (userPrefs.getWebAccessEnabled()) {
		System.out.println("Web access:   enabled");
		System.out.println("Web server:   "+userPrefs.getServerHost());
		String HostReq = "http://" + userPrefs.getServerHost() + "/bin/npscgiInit.csh?init=version-"+webVersion;
		URL HostUrl = new URL(HostReq);
		URLConnection hostConnection = HostUrl.openConnection();
		// No charset is given, so the reply is decoded with the platform default charset.
		reader = new BufferedReader(new InputStreamReader(hostConnection.getInputStream()));
	    } else {
		System.out.println("Web access:   disabled");
		System.out.println("Version   :   "+webVersion);
		// In local mode the script runs as a command. Runtime.exec splits this string on
		// whitespace, so a webVersion containing spaces would reach the script as several
		// arguments.
		String HostReq = "npscgiInit.csh "+"init=version-"+webVersion;
	
		// Only the process's standard output is read here; its error stream and exit status are
		// not looked at.
		Process scriptProcess = Runtime.getRuntime().exec(HostReq);
		InputStream scriptOut = scriptProcess.getInputStream();
		InputStreamReader scriptInReader = new InputStreamReader(scriptOut);
		reader = new BufferedReader(scriptInReader);
	    }


	    // Reads until end of stream, which is the end of the response body for HTTP or the close
	    // of the script's standard output for a local run.
	    while ((s = reader.readLine()) != null) {
		// Drops blank lines and every line containing "Content" anywhere. This removes a CGI
		// header such as "Content-type: ..." but would also drop a data line that happens to
		// contain that word.
		if (s.indexOf("Content") == -1 && s.length() != 0) {
		    result += s+"\n";
		    System.out.println(s);
		}
	    }
	
	} catch (Exception e) {
	    // After any failure the stack trace is printed and a dialog is shown, and control then
	    // falls through to the OK test. That test fails too unless an "OK" line was already read,
	    // so the user sees a second dialog and the process exits.
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(parentFrame, 
					  "Check application version on \nremote server has failed !",
					  "Check version Error", 
					  JOptionPane.ERROR_MESSAGE);
	}
	// Only the prefix is tested. A reply such as "OK\nmore\n" passes, while an empty reply or one
	// whose first kept line is "ERROR ..." fails.
	if (!result.startsWith("OK"))
	{
	    JOptionPane.showMessageDialog(parentFrame, 
					  "Check application version failed !\n"+result,
					  "Check version Error", 
					  JOptionPane.ERROR_MESSAGE);
	    // Status 1 ends the whole JVM, so this method never returns after a rejected version.
	    System.exit(1);
	}
    }
    /**
     * Method to init the keywords.
     *
     */
    public void initKeywords()
    {
	// Assigned in both branches before it is used; which branch runs depends on the web-access
	// preference.
	BufferedReader reader;

	try {
	    if (userPrefs.getWebAccessEnabled()) {
		// Initialisation of the file by calling a CGI on a remote server
		String HostReq = "http://" + userPrefs.getServerHost() + "/bin/npscgiInit.csh?init=keyword";
		// The query value "keyword" selects the data set; each of the other init methods uses the
		// same script with a different value.
		URL HostUrl = new URL(HostReq);
		URLConnection hostConnection = HostUrl.openConnection();
		reader = new BufferedReader(new InputStreamReader(hostConnection.getInputStream()));
	    } else {
		// Initialisation of the file by calling a shell script locally
		String HostReq = "npscgiInit.csh init=keyword";
		Process scriptProcess = Runtime.getRuntime().exec(HostReq);
		InputStream scriptOut = scriptProcess.getInputStream();
		InputStreamReader scriptInReader = new InputStreamReader(scriptOut);
		reader = new BufferedReader(scriptInReader);
	    }
	    String s;


	    // A kept line may carry several pairs. For example, "scienceObject.ra 10.5
	    // scienceObject.dec -20" sets two values. Names and values are separated by whitespace
	    // only, so no value can contain a space.
	    while ((s = reader.readLine()) != null)
		{
		    if (s.indexOf("Content") == -1 && s.length() != 0)
			{
			    // st walks the whitespace-separated tokens. The loop below treats one token as a
			    // dotted name and, when that name is recognised, pulls the next token as its
			    // value.
			    StringTokenizer st = new StringTokenizer(s);
								
			    while (st.hasMoreTokens()) {
				// The name is split on dots: the first part selects the target class and the
				// second the field, and any further parts are ignored. A name without a dot whose
				// only part is a known group makes the second nextToken throw, which aborts the
				// whole read through the outer catch.
				StringTokenizer stemp = new StringTokenizer(st.nextToken(),".");
				// When the first part is not one of the six groups handled below, no value is
				// consumed, so the next token is itself parsed as a name on the following pass. A
				// value such as "10.5" then yields group "10", matches nothing, and is skipped.
				String stype = stemp.nextToken();

				if (stype.equals("main")) {
				    // The same rule applies inside a known group: an unknown field consumes no
				    // value. A known field that is the last token on its line makes st.nextToken
				    // throw, which ends the method in the error dialog.
				    String skey = stemp.nextToken();
				    if (skey.equals("userName")) {
					// Values reach the static setters as raw token strings; no conversion or range
					// check happens here.
					JnpsMAIN.setUserKeyValue(st.nextToken());
				    }
				    if (skey.equals("serverId")) {
					JnpsMAIN.setServerIdKeyValue(st.nextToken());
				    }
				    if (skey.equals("origFile")) {
					JnpsMAIN.setOrigFileKeyValue(st.nextToken());
				    }
				} else if (stype.equals("scienceObject")) {
				    // The tests are separate ifs rather than else-ifs, but within each group the
				    // field names are all different, so at most one test matches and at most one
				    // value token is consumed per name.
				    String skey = stemp.nextToken();
				    if (skey.equals("name")) {
					JnpsSCIENCE_OBJECT.setIDKeyValue(st.nextToken());
				    }
				    if (skey.equals("ra")) {
					JnpsSCIENCE_OBJECT.setRAKeyValue(st.nextToken());
				    }
				    if (skey.equals("dec")) {
					JnpsSCIENCE_OBJECT.setDecKeyValue(st.nextToken());
				    }
				    if (skey.equals("pma")) {
					JnpsSCIENCE_OBJECT.setPmRAKeyValue(st.nextToken());
				    }
				    if (skey.equals("pmd")) {
					JnpsSCIENCE_OBJECT.setPmDecKeyValue(st.nextToken());
				    }
				    if (skey.equals("equinox")) {
					JnpsSCIENCE_OBJECT.setEquinoxKeyValue(st.nextToken());
				    }
				    if (skey.equals("epoch")) {
					JnpsSCIENCE_OBJECT.setEpochKeyValue(st.nextToken());
				    }
				    if (skey.equals("epochsystem")) {
					JnpsSCIENCE_OBJECT.setEpochSystemKeyValue(st.nextToken());
				    }
				    if (skey.equals("insFilter")) {
					JnpsSCIENCE_OBJECT.setFilterKeyValue(st.nextToken());
				    }
				    if (skey.equals("wlength")) {
					// The field name "wlength" also exists under aoConfig; only the group prefix
					// decides which setter receives the value.
					JnpsSCIENCE_OBJECT.setLambdaKeyValue(st.nextToken());
				    }
				    if (skey.equals("altWlength")) {
					JnpsSCIENCE_OBJECT.setAltLambdaKeyValue(st.nextToken());
				    }
				    if (skey.equals("minStrehl")) {
					JnpsSCIENCE_OBJECT.setMinStrehlKeyValue(st.nextToken());
				    }
				    if (skey.equals("minTrans")) {
					JnpsSCIENCE_OBJECT.setMinTransmissionKeyValue(st.nextToken());				
				    }
				} else if (stype.equals("obsConditions")) {
				    // Matching uses String.equals, so field names are case-sensitive and "Seeing"
				    // would not match "seeing".
				    String skey = stemp.nextToken();
				    if (skey.equals("seeing")) {
					JnpsOBS_CONDITIONS.setAxisSeeingKeyValue(st.nextToken());
				    }
				    if (skey.equals("zenSeeing")) {
					JnpsOBS_CONDITIONS.setZenSeeingKeyValue(st.nextToken());
				    }
				    if (skey.equals("airmass")) {
					JnpsOBS_CONDITIONS.setAirmassKeyValue(st.nextToken());
				    }
				    if (skey.equals("windspeed")) {
					JnpsOBS_CONDITIONS.setWindspeedKeyValue(st.nextToken());
				    }
				    if (skey.equals("theta0")) {
					JnpsOBS_CONDITIONS.setAnisoAngleKeyValue(st.nextToken());
				    }
				    if (skey.equals("visSkyBckg")) {
					JnpsOBS_CONDITIONS.setVisSkyBckgKeyValue(st.nextToken());
				    }
				    if (skey.equals("irSkyBckg")) {
					JnpsOBS_CONDITIONS.setIrSkyBckgKeyValue(st.nextToken());
				    }
				} else if (stype.equals("aoConfig")) {
				    // Tag fields such as "wfsTypeTag" are matched separately from their base
				    // names, so one reply can set both "aoConfig.wfsType" and
				    // "aoConfig.wfsTypeTag".
				    String skey = stemp.nextToken();
				    if (skey.equals("wfsType")) {
					JnpsAO_CONFIG.setWFSKeyValue(st.nextToken());
				    }
				    if (skey.equals("dichroic")) {
					JnpsAO_CONFIG.setDichroicKeyValue(st.nextToken());
				    }
				    if (skey.equals("wfsMode")) {
					JnpsAO_CONFIG.setWFSModeKeyValue(st.nextToken());
				    }
				    if (skey.equals("wlength")) {
					JnpsAO_CONFIG.setWFSWavelengthKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("lenslet")) {
					JnpsAO_CONFIG.setLensletKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("freq")) {
					JnpsAO_CONFIG.setSamplingFreqKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("visDensity")) {
					JnpsAO_CONFIG.setVISDensityKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("irFilter")) {
					JnpsAO_CONFIG.setIRFilterKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("modalOptim")) {
					JnpsAO_CONFIG.setModalOptimKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("windowing")) {
					JnpsAO_CONFIG.setWindowingKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("binning")) {
					JnpsAO_CONFIG.setBinningKeyValue(st.nextToken());
				    }
				    if (skey.equals("wfsTypeTag")) {
					JnpsAO_CONFIG.setWFSTagKeyValue(st.nextToken());
				    }
				    if (skey.equals("wfsModeTag")) {
					JnpsAO_CONFIG.setWfsModeTagKeyValue(st.nextToken());
				    }
				    if (skey.equals("dichroicTag")) {
					JnpsAO_CONFIG.setDichroicTagKeyValue(st.nextToken());
				    }
				    if (skey.equals("lensletTag")) {
					JnpsAO_CONFIG.setLensletTagKeyValue(st.nextToken());
				    }
				    if (skey.equals("irFilterTag")) {
					JnpsAO_CONFIG.setIRFilterTagKeyValue(st.nextToken());
				    }
				} else if (stype.equals("refObject")) {
				    // Like the other groups, each field name here maps to one static setter of
				    // JnpsREF_OBJECT, sometimes under a different name, e.g. "seyMag" goes to
				    // setM0KeyValue and "binlen" to setAngularDistanceKeyValue.
				    String skey = stemp.nextToken();
			    
				    if (skey.equals("name")) {
					JnpsREF_OBJECT.setIDKeyValue(st.nextToken());
				    }
				    if (skey.equals("ra")) {
					JnpsREF_OBJECT.setRAKeyValue(st.nextToken());
				    }
				    if (skey.equals("dec")) {
					JnpsREF_OBJECT.setDecKeyValue(st.nextToken());
				    }
				    if (skey.equals("pma")) {
					JnpsREF_OBJECT.setPmRAKeyValue(st.nextToken());
				    }
				    if (skey.equals("pmd")) {
					JnpsREF_OBJECT.setPmDecKeyValue(st.nextToken());
				    }
				    if (skey.equals("equinox")) {
					JnpsREF_OBJECT.setEquinoxKeyValue(st.nextToken());
				    }
				    if (skey.equals("epoch")) {
					JnpsREF_OBJECT.setEpochKeyValue(st.nextToken());
				    }
				    if (skey.equals("epochsystem")) {
					JnpsREF_OBJECT.setEpochSystemKeyValue(st.nextToken());
				    }
				    if (skey.equals("offSkyAlpha")) {
					JnpsREF_OBJECT.setOffSkyAlphaKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("offSkyDelta")) {
					JnpsREF_OBJECT.setOffSkyDeltaKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("minFlux")) {
					JnpsREF_OBJECT.setMinFluxKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("fluxRatio")) {
					JnpsREF_OBJECT.setFluxRatioKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("minStrehl")) {
					JnpsREF_OBJECT.setMinStrehlKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("safeAcq")) {
					JnpsREF_OBJECT.setSafeAcqKeyValue(st.nextToken());
				    }		    
				    if (skey.equals("perfChk")) {
					JnpsREF_OBJECT.setPerfChkKeyValue(st.nextToken());
				    }		    

				    if (skey.equals("xWidth")) { 
					JnpsREF_OBJECT.setXWidthKeyValue(st.nextToken());
				    }
				    if (skey.equals("yWidth")) {
					JnpsREF_OBJECT.setYWidthKeyValue(st.nextToken());
				    }
				    if (skey.equals("fwhm")) {
					JnpsREF_OBJECT.setFwhmKeyValue(st.nextToken());
				    }
				    if (skey.equals("distance")) {
					JnpsREF_OBJECT.setDistanceKeyValue(st.nextToken());
				    }
				    if (skey.equals("photType")) {
					JnpsREF_OBJECT.setPhotoTypeKeyValue(st.nextToken());
				    }
				    if (skey.equals("mag")) {
					JnpsREF_OBJECT.setMagKeyValue(st.nextToken());
				    }
				    if (skey.equals("ext")) {
					// Prints a trace line to standard output before storing the value; no other
					// field in this method does so.
					System.out.println("SETTING EXT KEY\n");
					JnpsREF_OBJECT.setExtKeyValue(st.nextToken());
				    }
				    if (skey.equals("photoBand")) {
					JnpsREF_OBJECT.setPhotoBandKeyValue(st.nextToken());
				    }
				    if (skey.equals("magB")) {
					JnpsREF_OBJECT.setMagBKeyValue(st.nextToken());
				    }
				    if (skey.equals("magV")) {
					JnpsREF_OBJECT.setMagVKeyValue(st.nextToken());
				    }
				    if (skey.equals("magR")) {
					JnpsREF_OBJECT.setMagRKeyValue(st.nextToken());
				    }
				    if (skey.equals("magI")) {
					JnpsREF_OBJECT.setMagIKeyValue(st.nextToken());
				    }
				    if (skey.equals("magJ")) {
					JnpsREF_OBJECT.setMagJKeyValue(st.nextToken());
				    }
				    if (skey.equals("magH")) {
					JnpsREF_OBJECT.setMagHKeyValue(st.nextToken());
				    }
				    if (skey.equals("magK")) {
					JnpsREF_OBJECT.setMagKKeyValue(st.nextToken());
				    }
				    if (skey.equals("specType")) {
					JnpsREF_OBJECT.setSpecTypeKeyValue(st.nextToken());
				    }
				    if (skey.equals("blackbodyTemp")) {
					JnpsREF_OBJECT.setBbTemperatureKeyValue(st.nextToken());
				    }
				    if (skey.equals("relFlux")) {
					JnpsREF_OBJECT.setRelFluxKeyValue(st.nextToken());
				    }
				    if (skey.equals("seyMag")) {
					JnpsREF_OBJECT.setM0KeyValue(st.nextToken());
				    }
				    if (skey.equals("bulbMag")) {
					JnpsREF_OBJECT.setM3KeyValue(st.nextToken());
				    }
				    if (skey.equals("binlen")) {
					JnpsREF_OBJECT.setAngularDistanceKeyValue(st.nextToken());
				    }
				    if (skey.equals("plaWidth")) {
					JnpsREF_OBJECT.setDiameterKeyValue(st.nextToken());
				    }	
				    if (skey.equals("gausFwhm")) {
					JnpsREF_OBJECT.setGaussFwhmKeyValue(st.nextToken());
				    }	
				    if (skey.equals("KingRadius")) {
					JnpsREF_OBJECT.setR0KeyValue(st.nextToken());
				    }	
				    if (skey.equals("ellipticity")) {
					JnpsREF_OBJECT.setEllipticityKeyValue(st.nextToken());
				    }	
				    if (skey.equals("type")) {
					JnpsREF_OBJECT.setMorphoTypeKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingStatus")) {
					JnpsREF_OBJECT.setTrackingStatusKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingDirname")) {
					JnpsREF_OBJECT.setTrackingDirNameKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingFile")) {
					JnpsREF_OBJECT.setTrackingFileNameKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingEntries")) {
					JnpsREF_OBJECT.setNbTrackingEntriesKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingUtc")) {
					JnpsREF_OBJECT.setUtcTrackingKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingRA")) {
					JnpsREF_OBJECT.setRaTrackingKeyValue(st.nextToken());
				    }
				    if (skey.equals("trackingDEC")) {
					JnpsREF_OBJECT.setDecTrackingKeyValue(st.nextToken());
				    }	
				    if (skey.equals("seeingEnhancer")) {
					JnpsREF_OBJECT.setSeeingEnhancerKeyValue(st.nextToken());
				    }	
				   
				} else if (stype.equals("performance")) {
				    String skey = stemp.nextToken();
				    if (skey.equals("onStrehl")) {			
					JnpsPERFORMANCE.setSrOnAxisKeyValue(st.nextToken());
				    }			
				    if (skey.equals("onStrehlAlt")) {			
					JnpsPERFORMANCE.setSrOnAxisAltKeyValue(st.nextToken());
				    }			
				    if (skey.equals("offStrehl")) {			
					JnpsPERFORMANCE.setSrOffAxisKeyValue(st.nextToken());
				    }			
				    // This name also appears as refObject.fwhm; the "performance" prefix sends it
				    // to JnpsPERFORMANCE instead.
				    if (skey.equals("fwhm")) {			
					JnpsPERFORMANCE.setFwhmKeyValue(st.nextToken());
				    }			
				    if (skey.equals("offAxisFwhmX")) {			
					JnpsPERFORMANCE.setOffAxisFwhmXKeyValue(st.nextToken());
				    }			
				    if (skey.equals("offAxisFwhmY")) {			
					JnpsPERFORMANCE.setOffAxisFwhmYKeyValue(st.nextToken());
				    }			
				
				    if (skey.equals("encEnergy")) {			
					JnpsPERFORMANCE.setEeOnAxisKeyValue(st.nextToken());
				    }			
				    if (skey.equals("offEncEnergy")) {			
					JnpsPERFORMANCE.setEeOffAxisKeyValue(st.nextToken());
				    }			
				    if (skey.equals("encEnergyRadius")) {
					JnpsPERFORMANCE.setEeRadiusKeyValue(st.nextToken());
				    }
				    if (skey.equals("trans")) {			
					JnpsPERFORMANCE.setTransmissionKeyValue(st.nextToken());
				    }					
				    if (skey.equals("comment")) {			
					// A comment value can only be one token, because st splits on whitespace. The
					// remaining words of a multi-word comment would be read as further names and
					// skipped.
					JnpsPERFORMANCE.setCommentKeyValue(st.nextToken());
				    }				
				    if (skey.equals("eeSample")) {			
					JnpsPERFORMANCE.setEeSampleOffAxisKeyValue(st.nextToken());
				    }				
				    if (skey.equals("eeAp")) {			
					JnpsPERFORMANCE.setApOffAxisKeyValue(st.nextToken());
				    }
				    if (skey.equals("psfSample")) {                     
					JnpsPERFORMANCE.setPsfSampleOnAxisKeyValue(st.nextToken());
				    }
				    if (skey.equals("psfSampleX")) {                     
					JnpsPERFORMANCE.setPsfSampleOffAxisXKeyValue(st.nextToken());
				    }
				    if (skey.equals("psfSampleY")) {                     
					JnpsPERFORMANCE.setPsfSampleOffAxisYKeyValue(st.nextToken());
				    }
				    if (skey.equals("psfDir")) {                     
					JnpsPERFORMANCE.setPsfDirectoryKeyValue(st.nextToken());
				    }
				    if (skey.equals("psfFile")) {                     
					JnpsPERFORMANCE.setPsfFilenameKeyValue(st.nextToken());
				    }	
				    if (skey.equals("psfUrlBase")) {                     
					// Unlike the other setters, this one has no KeyValue suffix in its name, but
					// it still receives the raw token.
					JnpsPERFORMANCE.setPsfUrlBase(st.nextToken());
				    }				
				
				}
			    }
			}
		}
	    // Reached only when the whole stream was parsed without an exception.
	    reader.close();
	} catch (Exception e) {
	    // Any exception leads here, whether from the connection, a malformed name or a missing
	    // value. Setters already called for earlier pairs keep the values they received.
	    JOptionPane.showMessageDialog(parentFrame, 
					  "Initialization of keywords from \nremote server has failed !",
					  "Initialization Error", 
					  JOptionPane.ERROR_MESSAGE);
	}
    }
	
    
    /**
     * Method to initialize the SCIENCE_OBJECT panel filters from the remote server.
     *
     * @param panel a <code>JnpsSCIENCE_OBJECT_PANEL</code> value
     * @param panel2 a <code>JnpsPERFORMANCE_PANEL</code> value
     */
    public void initConicaFilters(JnpsSCIENCE_OBJECT_PANEL panel, JnpsPERFORMANCE_PANEL panel2)
    {
	BufferedReader reader;
	String s;

	try {
	    if (userPrefs.getWebAccessEnabled()) {
		// Initialisation of the file by calling a CGI on a remote server
		
		String HostReq = "http://" + userPrefs.getServerHost() + "/bin/npscgiInit.csh?init=conica";
		// The query value "conica" selects the data set that holds the label, range, default and
		// altWlen keys handled below.
		URL HostUrl = new URL(HostReq);
		URLConnection hostConnection = HostUrl.openConnection();
		reader = new BufferedReader(new InputStreamReader(hostConnection.getInputStream()));
	    } else {
		// Initialisation of the file by calling a shell script locally
		String HostReq = "npscgiInit.csh init=conica";

		Process scriptProcess = Runtime.getRuntime().exec(HostReq);
		InputStream scriptOut = scriptProcess.getInputStream();
		InputStreamReader scriptInReader = new InputStreamReader(scriptOut);
		reader = new BufferedReader(scriptInReader);
	    }

			
	    // Each kept line is a single "key value" entry; unlike initKeywords, a line carries only
	    // one key.
	    while ((s = reader.readLine()) != null)
		{
		    if (s.indexOf("Content") == -1 && s.length() != 0)
			{
			    // The key ends at the first space. A line with no space gives -1, so
			    // substring(0,-1) throws and the method aborts through the outer catch.
			    int indexF = s.indexOf(' ');
			    s.trim();
			    String key = s.substring(0,indexF);
			    key.trim();
			    // The value starts right after the first space. The loop below removes any further
			    // leading spaces, and an empty or all-space value makes charAt(0) throw.
			    s = s.substring(indexF+1);
			    s.trim();

			    while (s.charAt(0) == ' ') {
				s = s.substring(1);
			    }
			    // A value starting with a double quote keeps only the text between the first and
			    // the last quote, so "\"a, b\"" becomes "a, b". A lone opening quote makes
			    // lastIndexOf return 0, and the substring call then throws.
			    if (s.charAt(0) == '"') {
				int index = s.lastIndexOf('"');
				s = s.substring(1,index);
				s.trim();
			    }

			    // ind is the position of the first comma, or -1 when there is none. Only the label
			    // and range keys use it to split their value.
			    int ind = s.indexOf(',');
			    // Splits the value on commas and adds each part in order. "a, b, c" adds "a", "b"
			    // and "c" because spaces after each comma are stripped, while spaces before a
			    // comma stay, so "a ,b" adds "a " and "b".
			    if (key.equals("conica.label")) {	    	
				if (ind == -1) {		
				    panel.addFilterElement(s);
				} else {
				    while (ind != -1) {
					String s2 = s.substring(0,ind);
					// Every part except the last is guarded, so a rejected part is printed and the
					// remaining parts are still added. The final part, added after the loop, has
					// no such guard.
					try {
					    panel.addFilterElement(s2);
					} catch (Exception ex) {
					    System.out.println(ex);
					}
					s = s.substring(ind+1);
					// A trailing comma leaves an empty remainder here, so charAt(0) throws and the
					// method ends in the outer dialog.
					while (s.charAt(0) == ' ') {
					    s = s.substring(1);
					}
					ind = s.indexOf(',');
				    }
				    panel.addFilterElement(s.toString());
				}
			    }
			    // Range parts go through Double.valueOf, which ignores surrounding whitespace but
			    // throws on non-numeric text. No per-part guard exists here, so one bad number
			    // aborts the method.
			    if (key.equals("conica.range")) {
				if (ind == -1) {		
				    panel.addLambdaElement(Double.valueOf(s));
				} else {
				    while (ind != -1) {
					String s2 = s.substring(0,ind);
					panel.addLambdaElement(Double.valueOf(s2));
					s = s.substring(ind+1);
					while (s.charAt(0) == ' ') {
					    s = s.substring(1);
					}
					ind = s.indexOf(',');
				    }
				    panel.addLambdaElement(Double.valueOf(s));
				}
			    }
			    // Reads the lists filled by earlier lines. The label's index selects the range
			    // value at the same position, so labels "a, b" with ranges "1.0, 2.0" and a
			    // default of "b" give a default wavelength of "2.0". For this to work, the label
			    // and range lines must come before this line in the reply.
			    if (key.equals("conica.default")) {
				panel.setFilterDefaultValue(s);
				panel.setLambdaDefaultValue(String.valueOf(panel.getLambdaValueAt(panel.getFilterIndex(s))).toString());
				panel.defaultValues();
			    }
			    if (key.equals("conica.altWlen")) {
				// The same parsed value is stored in JnpsSCIENCE_OBJECT's static state and also
				// passed to the performance panel.
				JnpsSCIENCE_OBJECT.setAltLambdaValue(Double.valueOf(s));
				panel2.setAltWavelength(Double.valueOf(s));
			    }				
			}
		}
			
	    // When panel.unequalSize() returns true, the dialog is shown and the filter list is reset
	    // through initEmptyFilterList.
	    if (panel.unequalSize()) {
		JOptionPane.showMessageDialog(parentFrame, 
					      "An error occurred while initializing the list of filters\nfor CONICA from remote server : incompatible lists\nof names and wavelength values.",
					      "Initialization Error", 
					      JOptionPane.ERROR_MESSAGE);
		panel.initEmptyFilterList();
	    }
	    // The size check above runs only after the whole stream has been read, so it compares the
	    // complete lists.
	    reader.close();
	} catch (Exception e) {
	    // Elements added before the failure stay in the panel, and the size check is skipped in
	    // this case.
	    JOptionPane.showMessageDialog(parentFrame, 
					  "An error occurred while initializing the list\nof filters for CONICA from remote server",
					  "Initialization Error", 
					  JOptionPane.ERROR_MESSAGE);
	}
    }
	
    /**
       Method to init the possibles values (WFS, lenslet, etc) of the Adaptive Optics component from the remote server.
       If no WFS list is received, VIS, IR and FREE are added.
     */
    public void initNaosCfg(JnpsAO_CONFIG_WIN win)
    {
	BufferedReader reader;
	String s;
	// Set once any "naos.wfs" line has been handled, whatever its content; after reading, it
	// decides whether the fallback list is added.
	boolean hasW=false;

	try {
	    if (userPrefs.getWebAccessEnabled()) {
		// Initialisation of the file by calling a CGI on a remote server
		String HostReq = "http://" + userPrefs.getServerHost() + "/bin/npscgiInit.csh?init=naos";
		// The query value "naos" selects the data set holding the eight list keys handled below.
		URL HostUrl = new URL(HostReq);
		URLConnection hostConnection = HostUrl.openConnection();
		reader = new BufferedReader(new InputStreamReader(hostConnection.getInputStream()));
	    } else {
		// Initialisation of the file by calling a shell script locally
		String HostReq = "npscgiInit.csh init=naos";
		Process scriptProcess = Runtime.getRuntime().exec(HostReq);
		InputStream scriptOut = scriptProcess.getInputStream();
		InputStreamReader scriptInReader = new InputStreamReader(scriptOut);
		reader = new BufferedReader(scriptInReader);
	    }
	    // Uses the same line format as initConicaFilters: the key runs up to the first space, the
	    // value may be wrapped in quotes, and its parts are separated by commas with the spaces
	    // after each comma stripped.
	    while ((s = reader.readLine()) != null) {
		if (s.indexOf("Content") == -1 && s.length() != 0) {
		    // A line with no space throws here, which aborts reading and also skips the fallback
		    // below.
		    int indexF = s.indexOf(' ');
		    s.trim();
		    String key = s.substring(0,indexF);
		    key.trim();
		    s = s.substring(indexF+1);
		    s.trim();				
		    while (s.charAt(0) == ' ') {
			s = s.substring(1);
		    }
		    if (s.charAt(0) == '"') {
			int index = s.lastIndexOf('"');
			s = s.substring(1,index);
			s.trim();
		    }
		    int ind = s.indexOf(',');
		    // Each of the eight keys fills one list of the window in the order its parts appear,
		    // and its value is printed first as a trace.
		    if (key.equals("naos.wfs")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addWfsElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				// As with the filter labels, every part except the last is guarded, so a part the
				// window rejects is printed and skipped.
				try {
				    win.addWfsElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addWfsElement(s.toString());
			}
			// Set only after the adds have run, so an exception from the last, unguarded add
			// leaves it false. In that case the outer catch skips the fallback anyway.
			hasW=true;
		    }
		    if (key.equals("naos.dichroic")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addDichroicElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addDichroicElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addDichroicElement(s.toString());
			}
		    }
		    if (key.equals("naos.irLenslet")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addIrLensletElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addIrLensletElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addIrLensletElement(s.toString());
			}
		    }
		    if (key.equals("naos.irFilter")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addIrFilterElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addIrFilterElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addIrFilterElement(s.toString());
			}
		    }
		    // IR, VIS and LGS WFS modes are kept in three separate lists, and each list is filled
		    // only from its own key.
		    if (key.equals("naos.irWfsMode")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addIrWfsModeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addIrWfsModeElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addIrWfsModeElement(s.toString());
			}
		    }
		    // Visible and IR lenslets are likewise kept apart and filled from "naos.visLenslet"
		    // and "naos.irLenslet" respectively.
		    if (key.equals("naos.visLenslet")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addVisLensletElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addVisLensletElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addVisLensletElement(s.toString());
			}
		    }
		    if (key.equals("naos.visWfsMode")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addVisWfsModeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addVisWfsModeElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addVisWfsModeElement(s.toString());
			}
		    }
		    if (key.equals("naos.lgsWfsMode")) {
			System.out.println(s);
			if (ind == -1) {
			    win.addLgsWfsModeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				try {
				    win.addLgsWfsModeElement(s2);
				} catch (Exception ex) {
				    System.out.println(ex);
				}
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
			    }
			    win.addLgsWfsModeElement(s.toString());
			}
		    }
		}
	    }
	    reader.close();
	    // Fallback used when the reply had no "naos.wfs" line: three fixed entries added in this
	    // order. It sits inside the try, so it does not run if reading failed.
	    if (!hasW) {
		win.addWfsElement("VIS");
		win.addWfsElement("IR");
		win.addWfsElement("FREE");
	    }
	} catch (Exception e) {
	    // Lists filled before the failure keep their entries, and no fallback WFS entries are
	    // added.
	    JOptionPane.showMessageDialog(parentFrame, 
					  "An error occurred while initializing the list\nof possibles values for NAOS configuration from remote server",
					  "Initialization Error", 
					  JOptionPane.ERROR_MESSAGE);
	}
    }
    

    /**
      Method to initialize the OBS_CONDITION panel from the remote server.
     *
     * @param panel a <code>JnpsOBS_CONDITIONS_PANEL</code> value
     */
    public void initSkyConditions(JnpsOBS_CONDITIONS_PANEL panel)
    {
	BufferedReader reader;
	String s;
	try {
	    if (userPrefs.getWebAccessEnabled()) {
		// Initialisation of the file by calling a CGI on a remote server
		String HostReq = "http://" + userPrefs.getServerHost() + "/bin/npscgiInit.csh?init=atmosphere";
		// The query value "atmosphere" selects the data set for the six observing-condition
		// quantities handled below.
		URL HostUrl = new URL(HostReq);
		URLConnection hostConnection = HostUrl.openConnection();
		reader = new BufferedReader(new InputStreamReader(hostConnection.getInputStream()));
	    } else {
		// Initialisation of the file by calling a shell script locally
		String HostReq = "npscgiInit.csh init=atmosphere";
		Process scriptProcess = Runtime.getRuntime().exec(HostReq);
		InputStream scriptOut = scriptProcess.getInputStream();
		InputStreamReader scriptInReader = new InputStreamReader(scriptOut);
		reader = new BufferedReader(scriptInReader);
	    }
	    // Uses the same "key value" format as the other list methods. Each of six quantities has a
	    // label list, a range list and a default.
	    while ((s = reader.readLine()) != null) {
		if (s.indexOf("Content") == -1 && s.length() != 0) {	  
		    int indexF = s.indexOf(' ');
		    s.trim();
		    String key = s.substring(0,indexF);
		    key.trim();
		    s = s.substring(indexF+1);
		    s.trim();
		    while (s.charAt(0) == ' ') {
			s = s.substring(1);
		    }
		    if (s.charAt(0) == '"') {
			int index = s.lastIndexOf('"');
			s = s.substring(1,index);
			s.trim();
		    }
		    int ind = s.indexOf(',');
		    if (key.equals("seeing.label")) {	    	
			if (ind == -1) {		
			    panel.addSeeingLabelElement(s);
			} else {
			    // This loop adds each part only after locating the next comma, which keeps the
			    // same order: "a, b, c" adds "a" and "b" inside the loop and "c" after it. No part
			    // is guarded, so one failing add aborts the method.
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addSeeingLabelElement(s2);
			    }
			    panel.addSeeingLabelElement(s);
			}
		    }
		    // Range parts are passed on as strings here, unlike the filter wavelengths in
		    // initConicaFilters, which are converted to doubles.
		    if (key.equals("seeing.range")) {
			if (ind == -1) {		
			    panel.addSeeingRangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addSeeingRangeElement(s2);
			    }
			    panel.addSeeingRangeElement(s);
			}				
		    }
		    if (key.equals("seeing.default")) {
			// Defaults are converted with Double.valueOf, so text that is not a number throws and
			// ends the whole read in the dialog.
			panel.setSeeingDefaultValue(Double.valueOf(s));
		    }
		    if (key.equals("theta0.label")) {	    	
			if (ind == -1) {		
			    panel.addTheta0LabelElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addTheta0LabelElement(s2);
			    }
			    panel.addTheta0LabelElement(s);
			}
		    }
		    if (key.equals("theta0.range")) {
			if (ind == -1) {		
			    panel.addTheta0RangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addTheta0RangeElement(s2);
			    }
			    panel.addTheta0RangeElement(s);
			}
		    }
		    // theta0 follows the same label, range and default pattern as seeing, matched through
		    // its own three keys.
		    if (key.equals("theta0.default")) {
			panel.setTheta0DefaultValue(Double.valueOf(s));
		    }
		    if (key.equals("windspeed.label")) {	    	
			if (ind == -1) {		
			    panel.addWindspeedLabelElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addWindspeedLabelElement(s2);
			    }
			    panel.addWindspeedLabelElement(s);
			}
		    }
		    if (key.equals("windspeed.range")) {
			if (ind == -1) {		
			    panel.addWindspeedRangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addWindspeedRangeElement(s2);
			    }
			    panel.addWindspeedRangeElement(s);
			}
		    }
		    if (key.equals("windspeed.default")) {
			panel.setWindspeedDefaultValue(Double.valueOf(s));
		    }
		    if (key.equals("visBckg.label")) {	    	
			if (ind == -1) {		
			    panel.addVisBckgLabelElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addVisBckgLabelElement(s2);
			    }
			    panel.addVisBckgLabelElement(s);
			}
		    }
		    // Keys are compared exactly, so "visBckg" and "irBckg" lines fill separate lists even
		    // though they are handled the same way.
		    if (key.equals("visBckg.range")) {
			if (ind == -1) {		
			    panel.addVisBckgRangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addVisBckgRangeElement(s2);
			    }
			    panel.addVisBckgRangeElement(s);
			}				
		    }
		    if (key.equals("visBckg.default")) {
			panel.setVisBckgDefaultValue(Double.valueOf(s));
		    }
		    if (key.equals("irBckg.label")) {	    	
			if (ind == -1) {		
			    panel.addIrBckgLabelElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addIrBckgLabelElement(s2);
			    }
			    panel.addIrBckgLabelElement(s);
			}
		    }
		    if (key.equals("irBckg.range")) {
			if (ind == -1) {		
			    panel.addIrBckgRangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addIrBckgRangeElement(s2);
			    }
			    panel.addIrBckgRangeElement(s);
			}				
		    }
		    if (key.equals("irBckg.default")) {
			panel.setIrBckgDefaultValue(Double.valueOf(s));
		    }
		    if (key.equals("airmass.label")) {	    	
			if (ind == -1) {		
			    panel.addAirmassLabelElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addAirmassLabelElement(s2);
			    }
			    panel.addAirmassLabelElement(s);
			}
		    }
		    // As with the other range keys, each part stays text; only the airmass default below
		    // is converted to a number.
		    if (key.equals("airmass.range")) {
			if (ind == -1) {		
			    panel.addAirmassRangeElement(s);
			} else {
			    while (ind != -1) {
				String s2 = s.substring(0,ind);
				s = s.substring(ind+1);
				while (s.charAt(0) == ' ') {
				    s = s.substring(1);
				}
				ind = s.indexOf(',');
				panel.addAirmassRangeElement(s2);
			    }
			    panel.addAirmassRangeElement(s);
			}				
		    }
		    if (key.equals("airmass.default")) {
			panel.setAirmassDefaultValue(Double.valueOf(s));
		    }
		}
	    }
	    // These checks run only after every line has been read, so they compare the complete
	    // seeing, windspeed and airmass lists.
	    panel.unequalSeeingSize();
	    panel.unequalWindspeedSize();
	    panel.unequalAirmassSize();
	    reader.close();
	} catch (Exception e) {
	    // Any connection or parse error lands here. Entries and defaults already passed to the
	    // panel remain, and the size checks above do not run.
	    JOptionPane.showMessageDialog(parentFrame, 
					  "An error occurred while initializing\nsky conditions from remote server",
					  "Initialization Error", 
					  JOptionPane.ERROR_MESSAGE);
	}
    }    
    
}
