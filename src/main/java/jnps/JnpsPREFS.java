/*
 * Keeps the program's user preferences in memory and mirrors them to a properties file in the
 * user's home directory. The constructor loads the file over a table of defaults taken from the
 * field initializers, then copies each property into its typed field. Several setters copy the
 * fields back into the same properties object and rewrite the whole file. Read and write failures
 * print a message to standard error and leave the in-memory values as they were.
 */
package jnps;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ToolTipManager;

/**
 *
 *  Handles user preferences as stored in a file in the home directory
 */
public class JnpsPREFS {

	/**
	 * Resolved against the user.home system property: with a home of /home/u, a file separator of
	 * / and a name of prefs, the file is /home/u/prefs.
	 */
	private String propertiesFilename;
	private String propertiesDescription;

	/**
	 * Created in getParameters over a defaults table, so it is non-null once the constructor
	 * returns; loads and saves share it.
	 */
	private Properties properties = null;

	// Program parameters
	private boolean tooltipEnabled = true;
	private boolean advancedUserEnabled = false;
	private String serverHost = "www.eso.org/observing/etc/naosps";
	private String workingDir = "$HOME";
	private boolean webAccessEnabled = true;
	private boolean proxyEnabled = false;
	private String proxyHost = "myProxyMachineName";
	private Integer proxyPort = new Integer(85);
	/**
	 * Taken from JnpsUTILS.getEpochNow() when the object is built, and kept whenever the file has
	 * no epoch.obs entry.
	 */
	private Double epochObs = new Double(JnpsUTILS.getEpochNow());

	// Preference property keys
	private String tooltipEnabledName = "tooltips.enable";
	private String advancedUserEnabledName = "advanced.enable";
	private String serverHostName = "server.name";
	private String workingDirName = "directory.name";
	private String webAccessEnabledName = "web.enable";
	private String proxyEnabledName = "proxy.enable";
	private String proxyHostName = "proxy.name";
	private String proxyPortName = "proxy.port";
	private String epochObsName = "epoch.obs";

	JnpsPREFS( String file, String header ) {

		this.propertiesFilename = file;
		this.propertiesDescription = header;

		// Get saved preferences
		getParameters();
	}

	/**
	 * Applies the state to Swing's shared ToolTipManager, which affects tooltips across the whole
	 * application, then saves. Loading the file alone does not touch ToolTipManager.
	 */
	public void setToolTipEnabled( boolean state ) {

		this.tooltipEnabled = state;
		ToolTipManager.sharedInstance().setEnabled( state );

		// Save preferences
		saveParameters();
	}

	public boolean getToolTipEnabled() {

		return( this.tooltipEnabled );

	}

	/**
	 * Only the field changes here: no save follows, and updatePropertiesFromSettings does not copy
	 * this flag, so a change made here is not written to the file.
	 */
	public void setAdvancedUserEnabled( boolean state ) {

		this.advancedUserEnabled = state;

	}

	public boolean getAdvancedUserEnabled() {

		return( this.advancedUserEnabled );

	}

	public void setServerHost( String name ) {

		this.serverHost = name;

		// Save preferences
		saveParameters();
	}

	public String getServerHost() {

		return( this.serverHost );

	}

	public void setWorkingDir( String name ) {

		this.workingDir = name;

		// Save preferences
		saveParameters();
	}

	public String getWorkingDir() {

		return( this.workingDir );
	}

	public void setWebAccessEnabled( boolean state ) {

		this.webAccessEnabled = state;

		// Save preferences
		saveParameters();
	}

	public boolean getWebAccessEnabled() {

		return( this.webAccessEnabled );

	}

	public boolean getProxyEnabled() {

		return( this.proxyEnabled );

	}

	public String getProxyHost() {

		return( this.proxyHost );

	}

	public String getProxyPort() {

		return( this.proxyPort.toString() );

	}

        public String getEpochObs() {

		return( this.epochObs.toString() );

	}

        public double getEpochObsDouble() {

		return( this.epochObs.doubleValue() );

	}

	/**
	 * Must run before the file is read: it captures the current field values, which at that point
	 * are still the initializer values, as the fallback for every key.
	 */
	private void setDefaults( Properties defaultProps ) {

		// Set default preferences
		defaultProps.put(this.tooltipEnabledName,      ( new Boolean( this.tooltipEnabled ).toString() ) );
		defaultProps.put(this.advancedUserEnabledName, ( new Boolean( this.advancedUserEnabled ).toString() ) );
		defaultProps.put(this.serverHostName,          this.serverHost);
		defaultProps.put(this.workingDirName,          this.workingDir);
		defaultProps.put(this.webAccessEnabledName,    ( new Boolean( this.webAccessEnabled ).toString() ) );
		defaultProps.put(this.proxyEnabledName,        ( new Boolean( this.proxyEnabled ).toString() ) );
		defaultProps.put(this.proxyHostName,           this.proxyHost);
		defaultProps.put(this.proxyPortName,           ( this.proxyPort.toString() ) );
 		defaultProps.put(this.epochObsName,            ( this.epochObs.toString() ) );
	}

	private void getParameters() {

		// define defaults
		Properties defaultProps = new Properties();
		setDefaults( defaultProps );
		properties = new Properties( defaultProps );

		// Get preferences in a file, catching possible errors
		FileInputStream in = null;
		try {
			String homeDirectory = System.getProperty( "user.home" );
			String fs = System.getProperty( "file.separator" );
			in = new FileInputStream( homeDirectory + fs + this.propertiesFilename );
			properties.load( in );
		} catch ( FileNotFoundException e ) {
			in = null;
			System.err.println( "Can't find preferences file. Using defaults." );
		} catch ( IOException e ) {
			System.err.println( "Can't read preferences file. Using defaults." );
		} finally {
			if ( in != null ) {
				try {
					in.close();
				} catch ( IOException e ) {
				}
				in = null;
			}
		}

		// Set global variables from property keys
		updateSettingsFromProperties();

	}

	/**
	 * Called by the setters after they change a field. FileOutputStream truncates any existing
	 * file, so the file is rewritten in full on each save.
	 */
	private void saveParameters() {

		// Copy the settings into the properties
		updatePropertiesFromSettings();

		// Save preferences in a file, catching possible errors
		FileOutputStream out = null;
		try {
			String homeDirectory = System.getProperty( "user.home" );
			String fs = System.getProperty( "file.separator" );
			out = new FileOutputStream( homeDirectory + fs + this.propertiesFilename );
			// Properties.store writes only entries held in properties itself, not those in its
			// defaults table. A key that was neither loaded from the file nor put by
			// updatePropertiesFromSettings, such as advanced.enable on a first run, is not saved.
			properties.store( out, this.propertiesDescription );
		} catch ( IOException e ) {
			System.err.println( "Can't save preferences. Not a big deal anyway." );
		} finally {
			if( out != null ) {
				try {
					out.close();
				} catch ( IOException e ) {
				}
			}
		}

	}


	private void updateSettingsFromProperties() {

		String line;

		line = properties.getProperty( this.tooltipEnabledName );
		// Every key has a default, so a missing key falls back rather than giving null.
		// Boolean(String) is true only for the text true in any letter case; yes, 1 or an empty
		// value all give false.
		this.tooltipEnabled = new Boolean( line ).booleanValue();

		line = properties.getProperty( this.advancedUserEnabledName );
		this.advancedUserEnabled = new Boolean( line ).booleanValue();

		line = properties.getProperty( this.serverHostName );
		this.serverHost = line;

		line = properties.getProperty( this.workingDirName );
		this.workingDir = line;

		line = properties.getProperty( this.webAccessEnabledName );
		this.webAccessEnabled = new Boolean( line ).booleanValue();

		line = properties.getProperty( this.proxyEnabledName );
		this.proxyEnabled = new Boolean( line ).booleanValue();

		line = properties.getProperty( this.proxyHostName );
		this.proxyHost = line;

		line = properties.getProperty( this.proxyPortName );
		try {
			// A malformed port such as 80a throws, and the exception is swallowed, leaving the
			// previous value, which is 85 on the first load.
			this.proxyPort = new Integer( line );
		} catch ( NumberFormatException e ) {
		}

 		line = properties.getProperty( this.epochObsName );
		try {
			this.epochObs = new Double( line );
		} catch ( NumberFormatException e ) {
		}

	}

	private void updatePropertiesFromSettings() {

		// Writes booleans and numbers as text in the same form setDefaults uses, so the next load
		// parses them back.
		properties.put( this.tooltipEnabledName,      ( new Boolean( this.tooltipEnabled ).toString() ) );
		properties.put( this.serverHostName,          this.serverHost );
		properties.put( this.workingDirName,          this.workingDir );
		properties.put( this.webAccessEnabledName,    ( new Boolean( this.webAccessEnabled ).toString() ) );
		properties.put( this.proxyEnabledName,        ( new Boolean( this.proxyEnabled ).toString() ) );
		properties.put( this.proxyHostName,           this.proxyHost );
		properties.put( this.proxyPortName,           ( this.proxyPort.toString() ) );
 		properties.put( this.epochObsName,            ( this.epochObs.toString() ) );

	}

}
