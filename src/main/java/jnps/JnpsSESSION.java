/*
 * Saves every value the user entered during a session to a text file of quoted keyword lines, and
 * reads such a file back into the panels. saveSession validates the panels, builds the text with
 * fillSessionHeader and fillSessionBuffer, and writes it to the chosen file. loadSession parses a
 * file with readSessionFile into the shared keywordValues table, then rebuilds the science object,
 * the observing conditions and each reference meta object with the three restore methods,
 * replacing the panel contents and the shared metaObjectList in that order. Each reference object
 * is stored as numbered SEQ.AOS.ROBJ<i>.CFG<j> lines, which the loader reads back as key/value
 * pairs.
 */
package jnps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/***************************************************************/
/* Gere la sauvegarde/restauration de la totalite des informations
   saisies par l'utilisateur lors d'une session d'utilisation
   du logiciel. */

public class JnpsSESSION 
{ 
	//Variables privees
	private JFrame parentFrame;
	/**
	 * Panels edited by the user. Saving reads their model objects, and loading installs new models
	 * and refreshes them. The references are kept as given, so the panel instances the caller
	 * shows are the ones changed.
	 */
	private JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel = null;
	private JnpsOBS_CONDITIONS_PANEL obsConditionsPanel = null;
	private JnpsREF_OBJECT_PANEL refObjectPanel = null;
	private JnpsPREFS userPreferences = null;
	private JnpsAO_CONFIG_WIN aoConfigWindow = null;
	/**
	 * Shared list of JnpsMETA_OBJECT reference objects. loadSession empties and refills this same
	 * Vector and adds one table row per element, so the caller sees the loaded objects without
	 * being handed a new list.
	 */
	private Vector metaObjectList = null; 
	/**
	 * Maps each keyword to its raw value. readSessionFile fills it, and loadSession,
	 * restoreTargetData and restoreObsConditionsData read it. Values keep the spaces that stood
	 * between the keyword and the opening quote, which is why string values are trimmed when read.
	 */
	private Hashtable keywordValues = new Hashtable(); /* pour lire tous les mots cles */
	/**
	 * Version keyword string. fillSessionHeader writes the text between its first and last space
	 * into the file header.
	 */
	private String appVersion = new String("$Revision: 1.105 $");
	/**
	 * Bare name, without directory, of the last file saved or chosen for loading, or null until
	 * then. It is proposed again in both file choosers, and once it is set, loadSession asks
	 * before discarding data.
	 */
	private String fileName = null;


	/**
	 * Only stores the references; no panel is read here, so the panels may still be empty when the
	 * session object is created.
	 */
	JnpsSESSION(JFrame parentFrame, JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel, 
		JnpsOBS_CONDITIONS_PANEL obsConditionsPanel, JnpsREF_OBJECT_PANEL refObjectPanel,
	JnpsPREFS userPreferences, JnpsAO_CONFIG_WIN aoConfigWindow, Vector metaObjectList) 
	{	
		//memorisation des composants graphiques
		this.parentFrame = parentFrame;
		this.scienceObjectPanel = scienceObjectPanel;
		this.obsConditionsPanel = obsConditionsPanel;
		this.refObjectPanel = refObjectPanel; 
	    this.userPreferences = userPreferences;
	    this.aoConfigWindow = aoConfigWindow;
	    this.metaObjectList = metaObjectList; 
	}
 
	/*-----------------
	   sauvegarder la session en memoire sur disque
	*/
	public void saveSession() 
	{ 
		/* Il faut au moins un objet de reference pour sauvegarder */
 		JFileChooser chooser;
		JnpsFILE_FILTER filter;
		File theFile;
		String message;
		StringBuffer theBuffer;
		FileWriter theWriter;
		String targName ;

		// Saving refuses an empty reference object list before any validation or dialog, so with
		// zero meta objects no file is written.
		if(metaObjectList.size() == 0) 
		{
			JOptionPane.showMessageDialog(parentFrame, 
			"You must provide at least one reference object !",
			"No reference object",JOptionPane.ERROR_MESSAGE);
			return;
		} 
 
		/* Verifier que les donnees cible sont coherentes et les conditions d'observation aussi */
		/* et que les donnees ont ete actualisee */
		if(scienceObjectPanel.coordinatesDefined() == true){
			if(scienceObjectPanel.formatVerif (true) == false) return;
			scienceObjectPanel.updateScienceObject();
		}
		// The observing conditions are always checked and copied into their model, since
		// fillSessionBuffer reads the model obtained from getObsConditions.
		if(obsConditionsPanel.formatVerif() == true) 
		{
			obsConditionsPanel.updateObsConditions() ;
 
			/* Verifier egalement qu'aucun objet de reference n'est en cours d'edition */
 
			if(refObjectPanel.isChanged() == true) {
				// Pending edits in the reference panel (isChanged) block the save. loadSession
				// clears this flag after filling the panel.
				JOptionPane.showMessageDialog(parentFrame, 
				"You must update or cancel changes made to\n"
				+"the reference object before saving your session.",
		  		"Reference object not up-to-date",JOptionPane.ERROR_MESSAGE);

				return ;
		 	}
		}
		else {
			return;  /* erreur de format dans les parametres de conditions d'observations */
		}
		/*  Maintenant on peut sauver la session */
		/*------------------------------------------*/

		/* Filtrage sur extension */

		chooser = new JFileChooser();
		// The filter restricts the chooser listing to .jnps names. A name typed by the user is
		// used as typed, and no extension is appended.
		filter = new JnpsFILE_FILTER();
		filter.addExtension("jnps");
		filter.setDescription("(*.jnps) NAOS PS session files");

		/* Gestion du nom du fichier par defaut */

		targName = scienceObjectPanel.getScienceObject().getIDValue() ;
		// The default name comes from the target ID, with "NoTargName" when the ID is null or
		// empty.
		if(targName == null ||  targName.length()== 0) { 
					targName = "NoTargName";}

		// Only when no name is known yet is one built from the target, so "HD 1234" gives
		// "HD_1234.jnps". Later saves, and saves after a load, keep proposing the last used file
		// name.
		if(fileName == null) fileName = targName.replace(' ','_') + ".jnps"; 
 
		chooser.setDialogTitle("Save session to file");
		chooser.setFileFilter(filter);
		// The chooser always opens in the resolved working directory from the preferences, because
		// fileName holds no directory part.
		chooser.setCurrentDirectory(new File(JnpsUTILS.resolvePath(userPreferences.getWorkingDir())));
		chooser.setSelectedFile(new File(fileName));
	
		// Cancelling or closing the chooser ends the save with nothing written.
		if(chooser.showSaveDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			return; }        
 
		theFile = chooser.getSelectedFile(); 
		// Only the name part is kept for later dialogs; the full path stays in theFile, which is
		// used for writing.
		fileName= theFile.getName();

		// An existing file needs explicit confirmation and write permission; a new file skips both
		// checks.
		if(theFile.exists()) {
			Object[] options = { "OK", "Cancel" };
			message = "OK to overwrite existing file " + fileName + " ?";
			int answer = JOptionPane.showOptionDialog(parentFrame, message,
		      "File exists", 
		      JOptionPane.YES_NO_OPTION,
		      JOptionPane.WARNING_MESSAGE,
		      null,
		      options,
		      options[0]);
 
			// Only the OK button, index 0, goes on; Cancel or closing the dialog stops the save.
			if(answer != 0)	return ;
	
			// Write permission is checked only after confirmation, so a read-only file is reported
			// and left untouched.
			if(!theFile.canWrite()) {
				JOptionPane.showMessageDialog(parentFrame,
				"No write permission for file '" + fileName + "'",
				"Wrong permission", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}   
				
		/* Reconstruction du fichier "session" sous forme d'un StringBuffer  */
		/* ----------------------------------------------------------------- */

		try{

			theBuffer =  new StringBuffer() ;

			// The header of comment lines comes first. The reader skips lines starting with '#',
			// so the header only documents the file. Passing false makes the body include every
			// meta object, optimized or not.
			this.fillSessionHeader(theBuffer, fileName) ;

			this.fillSessionBuffer(theBuffer, false) ; /* all meta Objects */

			/* Ecriture de la session */
			/* -----------------------*/
				
			theWriter = new FileWriter(theFile); 
			// FileWriter replaces any previous content and uses the platform default character
			// encoding. The whole text is built in memory first, so an exception while building
			// stops before the file is opened.
			theWriter.write(theBuffer.toString());
			theWriter.close(); 

		} 
		catch (IOException e) {			
			// Only an IOException from creating or writing the file is reported here.
			JOptionPane.showMessageDialog(parentFrame,
			"Could not save session to file !",
			"Error", JOptionPane.ERROR_MESSAGE);	
		}

		return;
	}

	/******************************************/
	/*-----------------
	   charger la session depuis un disque vers la memoire.
	*/

	public void loadSession() 
	{
		JFileChooser chooser;
		JnpsFILE_FILTER filter, filter2;
		File theFile;
		BufferedReader theFileReader; 
		JnpsSCIENCE_OBJECT theSobject;
		JnpsOBS_CONDITIONS theObsConds;
		JnpsMETA_OBJECT  theMetaObject; 
		Hashtable theRefObjKeys; 
		int numObj, jref ; 
 
		/* Poser une question si une session a deja ete sauvegardee auparavant */
		/* Dans cette fonction on ecrase toutes les donnees ! */

		int answer = 0;
		// Loading replaces all session data, so when a file name is already known from a save or
		// an earlier load, the user must confirm first. With no known name, answer stays 0 and
		// loading goes on without asking.
		if(fileName != null) {
			Object[] options = { "Load session", "Cancel" };
			answer = JOptionPane.showOptionDialog(parentFrame, 
				 "Loading a session will discard all your data.\n"
				 + "You may want to save the current session before\n"
				 + "proceeding...",
				 "Restore session",
				 JOptionPane.YES_NO_OPTION,
				 JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
		}
		// Index 1 is the Cancel button.
		if(answer == 1) return; /* Cancel */
 
		/* Restaurer la session depuis un fichier dont le nom s'affiche a l'ecran */
 
		/* Filtrage sur extension */

		chooser = new JFileChooser();
		filter = new JnpsFILE_FILTER();
		filter.addExtension("jnps");
		filter.setDescription("(*.jnps) NAOS PS session files");

		// A second filter lets the chooser list .aocfg files too; they are parsed with the same
		// keyword reader as session files.
		filter2 = new JnpsFILE_FILTER();
		filter2.addExtension("aocfg");
		filter2.setDescription("(*.aocfg) NAOS configuration files");
 
		chooser.setDialogTitle("Load session from file");

		chooser.addChoosableFileFilter(filter2);
		// The .jnps filter is set last so that it is the one selected when the dialog opens.
		chooser.setFileFilter(filter);
 
		/* A partir du repertoire de travail */
		/* Sauf si si une session a deja ete enregistree auparavant */

		chooser.setCurrentDirectory(new File(JnpsUTILS.resolvePath(userPreferences.getWorkingDir())));
		// The last used name is proposed again.
		if(fileName != null) chooser.setSelectedFile(new File(fileName));

		if(chooser.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			return; }        
 
		theFile = chooser.getSelectedFile();
		fileName = theFile.getName();
		// A typed name that does not exist is reported here; fileName already holds it.
		if(!theFile.exists()) {
			JOptionPane.showMessageDialog(parentFrame,
			"File '" + fileName + "' does not exist !",
			"File not found", JOptionPane.ERROR_MESSAGE);
			return;
		}

		/* ---------------------------------------------- */
		/* Ouverture et traitement du fichier de parametres */
		/* ---------------------------------------------- */

		try{

			// The whole file is parsed into keywordValues first. Every later step looks values up
			// by keyword, so the order of lines in the file does not matter, except that a
			// repeated keyword keeps its last value.
			theFileReader = new BufferedReader(new FileReader(theFile)); 

			/* Lire le fichier et constituer une Hashtable des mots cles / valeurs */

			this.readSessionFile(theFileReader);
			theFileReader.close();

			/* Get the server Id */
			if(keywordValues.containsKey(JnpsMAIN.getServerIdKeyValue())){
				// A server id found in the file is copied, trimmed; without one the id is cleared,
				// so an id from an earlier session does not carry over.
				JnpsMAIN.setServerIdValue(keywordValues.get(JnpsMAIN.getServerIdKeyValue()).toString().trim());
			}
			else JnpsMAIN.setServerIdValue(""); /* erase any id */

			/* Reinitialiser les objets Java */
			/* ----------------------------- */

			
			/* Les differents elements d'une session sauvegardee. A CHAQUE FOIS LE TEST RETURN S'IL Y
	                 	A UNE ERREUR */

			 
			/* 1) Restauration et mise a jour des donnees cible */
			/* ------------------------------------------------ */
 
			theSobject = this.restoreTargetData();
			// Each restore step returns null after showing its own error dialog. Loading then
			// stops, but panels already updated by earlier steps keep their new values.
			if(theSobject == null) return;

			// The panel gets the new model before updatePanel copies it into the display fields.
			scienceObjectPanel.setScienceObject(theSobject);
			scienceObjectPanel.updatePanel();
 

			/* 2) Restauration et mise a jour des parametres d'observation */
			/* --------------------------------------------------------- */
			theObsConds = this.restoreObsConditionsData();
			if(theObsConds == null) return; 
			obsConditionsPanel.setObsConditions(theObsConds);
			obsConditionsPanel.updatePanel();
 
 
			/* 3) Restauration des caracteristiques des objets de reference */
			/*  a) Faire le ménage dans le panel REF_OBJECT_PANEL */
			/*  b) Balayage des differents objets */
			/* ----------------------------------- */
	
			
			metaObjectList.removeAllElements();
			// The old reference objects and table rows are dropped before the count is read, so a
			// file without SEQ.NROBJ leaves the list and the table empty.
			refObjectPanel.getObjectTable().removeAllTableRows();
			
			try{
				// Integer.valueOf rejects spaces, hence the trim. A missing SEQ.NROBJ or
				// SEQ.AOS.REFCFG makes get return null, so trim or toString throws, and this is
				// reported as a corrupted file.
				numObj = Integer.valueOf(((String) keywordValues.get(
					new String("SEQ.NROBJ"))).trim()).intValue(); 

				/* Lire aussi le fichier de configuration existant */

				aoConfigWindow.setRefConfigFileValue(keywordValues.get(
					new String("SEQ.AOS.REFCFG")).toString().trim());
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(parentFrame,
				"Wrong file format or file corrupted!",
				"Error", JOptionPane.ERROR_MESSAGE);	

				return;
			}

			// One table is reused for every object and cleared at the start of each pass.
			theRefObjKeys = new Hashtable(); 

			// Objects are numbered from 1 to SEQ.NROBJ. With a count of 0 the loop does nothing,
			// and the panel ends with no reference object.
			for(int i = 1; i <= numObj ; i++) {
	    
				/* Constituer la liste des mots cles pour chaque objet */
		
				theRefObjKeys.clear();
				// CFG lines are read from 1 upward and stop at the first missing number, so every
				// CFG line after a gap is ignored.
				jref = 1;

				String refObjKey = "SEQ.AOS.ROBJ" +
					(new Integer(i)).toString() + ".CFG"
					+ (new Integer(jref)).toString() ;

				while(keywordValues.containsKey(refObjKey) == true) {
					
					/* Decomposer les sous-parties separees entre virgules */
		            
					String theValue = ((String) keywordValues.get(refObjKey));
		            
					// A stored value such as "   K1 v1, K2 v2" splits on commas and spaces into
					// K1, v1, K2, v2. The leading spaces left by readSessionFile are skipped as
					// delimiters.
					StringTokenizer st = new StringTokenizer(theValue, ", ");

					while(st.hasMoreTokens()) {
                	    // Tokens are taken two at a time as keyword and value, so neither may
                	    // contain a comma or a space; this is why fillSessionBuffer writes names
                	    // with underscores. A keyword repeated on a later line of the same object
                	    // overwrites the earlier value.
                	    theRefObjKeys.put(st.nextToken(),st.nextToken());
					}

					jref++;
					refObjKey = "SEQ.AOS.ROBJ" +
						(new Integer(i)).toString() + ".CFG"+
						(new Integer(jref)).toString() ;
				}


				/* Recuperer les parametres */
				/* ------------------------ */
				theMetaObject = this.restoreMetaObject(theRefObjKeys); 
				// A null means restoreMetaObject has already shown an error. Objects restored
				// before it stay in the list and the table.
				if(theMetaObject == null) return; 
				metaObjectList.addElement(theMetaObject); 

				/* Remplir le panel de l'objet de reference */
				
				String starName;
				Double dist;

				// With the seeing enhancer on, the row shows a fixed name and a distance of 0
				// instead of the star's ID and distance.
				if(theMetaObject.getRefObject().isSeeingEnhancerEnabled() == false) {

					starName = theMetaObject.getRefObject().getIDValue();
					dist = new Double(theMetaObject.getRefObject().getDistanceValue());
				}
				else {
					starName = "Seeing Enhancer";
					dist = 0.0;
				}

				// Optimized objects show "O" and their off-axis Strehl and transmission with at
				// most one decimal, so 0.456 becomes 0.5. This format uses the default locale's
				// decimal separator, unlike the one used for writing. Other rows leave those cells
				// empty.
				if(theMetaObject.isOptimized() == Boolean.TRUE){
					  
					DecimalFormat theDecim = new DecimalFormat();
					theDecim.applyPattern("#.#");
 
					refObjectPanel.getObjectTable().addTableRow("O", starName, dist,
					String.valueOf(theDecim.format(theMetaObject.getPerformance().getSrOffAxisValue())),
					String.valueOf(theDecim.format(theMetaObject.getPerformance().getTransmissionValue())));
				}
				else {
					refObjectPanel.getObjectTable().addTableRow("", starName, dist, "","");
				}
			} 

			/* mettre a jour les champs de saisie */
			if(metaObjectList.size() > 0){ 
				// The first object, if any, is shown in the edit fields, and its table row is
				// selected below, so the fields and the selection match.
				refObjectPanel.setRefObject((JnpsMETA_OBJECT)metaObjectList.elementAt(0));
			} 
			refObjectPanel.updatePanel();
			// The freshly loaded panel is marked unchanged and its optimisation-required flag is
			// cleared, so saveSession accepts it at once.
			refObjectPanel.setChanged(false);
			refObjectPanel.setOptimRequired(false);
			if(metaObjectList.size() > 0) refObjectPanel.getObjectTable().getObjectTable().setRowSelectionInterval(0,0);
		}
		catch (IOException e){			
			// Only an IOException is reported here; parsing failures are handled inside the
			// restore steps and the NROBJ block.
			JOptionPane.showMessageDialog(parentFrame,
			"Could not restore session from file '" + fileName + "' !",
			"Error", JOptionPane.ERROR_MESSAGE);	 
		} 
			 
		return;
	}


	/****** reconstitution du contenu d'un fichier de session *************/
 
	public void fillSessionBuffer(StringBuffer theBuffer, boolean optimOnly) {

		// Appends the session body as lines of the form KEY "value": server id, fixed template
		// directory, object count and configuration file, target data, observing conditions, one
		// on-axis Strehl line per written object, then the numbered CFG lines of each reference
		// object. With optimOnly false every meta object is written; with true only those whose
		// isOptimized() is not Boolean.FALSE are written, numbered from 1 without gaps.
		JnpsSCIENCE_OBJECT theScienceObj;
		JnpsOBS_CONDITIONS theObsConds;
		JnpsMETA_OBJECT theMetaObject;
		JnpsREF_OBJECT theRefObject;
		JnpsAO_CONFIG theConfig;
		JnpsPERFORMANCE thePerformance;

  		int i, j,number,jref,iobj;
		double minStr, minFlux;

		/* Recuperer le serverId  s'il y en a une */
		String  serverId = JnpsMAIN.getServerIdValue();
		// The server id line is written only when an id is set; loadSession clears the id when
		// this keyword is absent.
		if(serverId != null && serverId.length() != 0) {

			theBuffer.append(JnpsMAIN.getServerIdKeyValue() + "  \"" + serverId + "\";" + "\n");
		}

		theBuffer.append("TPL.FILE.DIRNAME  \"$INS_ROOT/SYSTEM/COMMON/SETUPFILES/\";" + "\n");

		/* Verifier si la configuration pour objet de reference est a utiliser */

		number = 0;
		j = 1;

		// j is used here as a flag for the SEQ.AOS.REFCFG value, not as a counter. Writing all
		// objects always names the reference configuration file. With optimOnly, the file is named
		// only if some optimized object's configuration returns true from hasContraintSame;
		// otherwise an empty value is written. number counts the optimized objects, so 3 objects
		// of which 2 are optimized give SEQ.NROBJ "2".
		if(optimOnly == true) {

			j = 0;

			for(i = 0; i <  metaObjectList.size(); i++) {

				theMetaObject = (JnpsMETA_OBJECT)metaObjectList.elementAt(i);

				if(theMetaObject.isOptimized() == Boolean.TRUE) {

					number++;

					/* Au moins un objet de configuration specifique */

					if(theMetaObject.getAoConfig().hasContraintSame()) j = 1;
				}
			}
		}
		else {
			number = metaObjectList.size();
		}

		// loadSession reads exactly this many objects, so the count has to match the ROBJ blocks
		// written below.
		theBuffer.append("SEQ.NROBJ         \"" + number +
			"\"" + ";" + "\n");

		theBuffer.append("SEQ.AOS.OPTIM     \"T\";" + "\n");

		if(j == 1) {

			theBuffer.append("SEQ.AOS.REFCFG    \"" + 
					JnpsAO_CONFIG.getRefConfigFilename().trim() +
			    "\";" + "\n"); 
		}
		else {
				/* Champ null */

			theBuffer.append("SEQ.AOS.REFCFG    \"" +
			    "\";" + "\n");
		}

		/* Partie minStrehl - minTransmission */

		try{

			// The Strehl and transmission minima are optional: any exception while reading them
			// drops the line, and restoreTargetData does not call their setters when the keyword
			// is absent.
			minStr = scienceObjectPanel.getScienceObject().getMinStrehlValue();
			theBuffer.append(JnpsSCIENCE_OBJECT.getMinStrehlKeyValue() + "  \"" + minStr + "\";" + "\n");
		} catch (Exception e) {}


		try{
			minFlux = scienceObjectPanel.getScienceObject().getMinTransmissionValue();
			theBuffer.append(JnpsSCIENCE_OBJECT.getMinTransmissionKeyValue() + "  \"" + minFlux +
				    "\";" + "\n");

   		} catch (Exception e) {}

		/* Les donnees cible */
		/*-------------------*/

		String targName = scienceObjectPanel.getScienceObject().getIDValue();
		// The target ID is written with underscores for spaces and is skipped when empty;
		// restoreTargetData then sets an empty ID.
		if(targName != null && targName.length() != 0) {

			theBuffer.append(JnpsSCIENCE_OBJECT.getIDKeyValue() + "  \"" +
			    targName.replace(' ', '_') + "\"" + ";" + "\n");
		}

		// Coordinates are written only when they are defined and non-null, which matches
		// restoreTargetData: it sets RA and Dec only when their keywords exist.
		if(scienceObjectPanel.coordinatesDefined() == true) {
				/* ne pas ecrire les coordonnees sinon */ 
			String targRA = scienceObjectPanel.getScienceObject().getRAValue();
			if(targRA != null) {
				theBuffer.append(JnpsSCIENCE_OBJECT.getRAKeyValue() +
				"  \"" + targRA + "\";" + "\n"); 
			}
			String targDec = scienceObjectPanel.getScienceObject().getDecValue();

			if(targDec != null) {
				theBuffer.append(JnpsSCIENCE_OBJECT.getDecKeyValue() + "  \""
				    + targDec + "\";" + "\n");
			}
		}

		// Equinox, epoch, epoch system, filter and wavelength are always written, in the string
		// form given by concatenating their getter results.
		theBuffer.append(JnpsSCIENCE_OBJECT.getEquinoxKeyValue() + "  \"" + scienceObjectPanel.getScienceObject().getEquinoxValue() +
			"\"" + ";" + "\n"); 

		theBuffer.append(JnpsSCIENCE_OBJECT.getEpochKeyValue() + "  \"" + scienceObjectPanel.getScienceObject().getEpochValue() +
		"\"" + ";" + "\n");

		theBuffer.append(JnpsSCIENCE_OBJECT.getEpochSystemKeyValue() + "  \"" + scienceObjectPanel.getScienceObject().getEpochSystemValue() +
				"\"" + ";" + "\n");
 
		// Proper motions are optional in the same way as the minima above; a failing getter drops
		// only its own line.
		try{
			theBuffer.append(JnpsSCIENCE_OBJECT.getPmRAKeyValue() + "  \"" + (String.valueOf(scienceObjectPanel.getScienceObject().getPmRAValue())) +
		    	"\"" + ";" + "\n");

		} catch (Exception e) {} // do nothing
 

		try{
			theBuffer.append(JnpsSCIENCE_OBJECT.getPmDecKeyValue() + "  \"" + 
			 (String.valueOf(scienceObjectPanel.getScienceObject().getPmDecValue())) +
			"\"" + ";" + "\n");
		}catch (Exception e) {}  // do nothing


		theBuffer.append(JnpsSCIENCE_OBJECT.getFilterKeyValue() + "  \"" + scienceObjectPanel.getScienceObject().getFilterValue() +
		"\"" + ";" + "\n");

		theBuffer.append(JnpsSCIENCE_OBJECT.getLambdaKeyValue() + "  \"" + scienceObjectPanel.getScienceObject().getLambdaValue() +
		"\"" + ";" + "\n");

 
		/* Les parametres d'observation */
		/*------------------------------*/
		theObsConds =  obsConditionsPanel.getObsConditions() ;
		// All seven observing condition keywords are always written. restoreObsConditionsData
		// needs every one of them and rejects the file if any is missing or not a number.
		theBuffer.append(JnpsOBS_CONDITIONS.getAxisSeeingKeyValue() + " \"" +
		    theObsConds.getAxisSeeingValue() + "\";" + "\n");

		theBuffer.append(JnpsOBS_CONDITIONS.getZenSeeingKeyValue() + " \"" +
		    theObsConds.getZenSeeingValue() + "\";" + "\n");

		theBuffer.append(JnpsOBS_CONDITIONS.getAirmassKeyValue()  + " \"" +
		    theObsConds.getAirmassValue() + "\";" + "\n");

		theBuffer.append(JnpsOBS_CONDITIONS.getWindspeedKeyValue() + " \"" +
		    theObsConds.getWindspeedValue() + "\";" + "\n");

		theBuffer.append(JnpsOBS_CONDITIONS.getVisSkyBckgKeyValue() + " \"" + 
		    theObsConds.getVisBckgValue() + "\";" + "\n");
 
		theBuffer.append(JnpsOBS_CONDITIONS.getIrSkyBckgKeyValue() + " \"" +
		    theObsConds.getIRBckgValue() + "\";" + "\n");
 
		theBuffer.append(JnpsOBS_CONDITIONS.getAnisoAngleKeyValue() + " \"" +
			    theObsConds.getAnisoAngleValue() +"\";" + "\n");

 
		/* Les objets de reference, avec mise des valeurs cles en premier */

		// At most two decimals and no forced zeros: 0.123 gives "0.12", and 3.0 gives "3". The
		// decimal separator is always '.', which the reader needs.
		DecimalFormat theDecim = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

		/* Les sra on-axis ($SCEXT des config profiles) */

		for(i = 0; i <  metaObjectList.size(); i++) {

			theMetaObject = (JnpsMETA_OBJECT)metaObjectList.elementAt(i);

			// Uses the same filter as the per-object loop below, so these lines correspond one to
			// one to the ROBJ blocks written there.
			if((optimOnly == false) || (theMetaObject.isOptimized() != Boolean.FALSE)) {

				thePerformance = theMetaObject.getPerformance(); /* also obsCondition data */

				// Every one of these lines uses the same keyword, so readSessionFile keeps only
				// the last one. For optimized objects, each object's own value is also written
				// inside its performance CFG line.
				theBuffer.append(JnpsPERFORMANCE.getSrOnAxisAltKeyValue() + " " + "\"" +
				  theDecim.format(thePerformance.getSrOnAxisAltValue()) + "\"; " + "\n");
			}
		}
		// iobj counts only written objects, so skipped objects leave no gap. With optimOnly, if
		// the first object is unoptimized and the second is optimized, the second becomes ROBJ1.
		iobj = 1; /* = no. objet ecrit */

		for(i = 0; i <  metaObjectList.size(); i++) {

			theMetaObject = (JnpsMETA_OBJECT)metaObjectList.elementAt(i);

			/* Uniquement les objets optimises si optimOnly */ 

			if((optimOnly == false) || (theMetaObject.isOptimized() != Boolean.FALSE)) {

				// jref numbers the CFG lines of the current object from 1 and is increased after
				// each line header. The loader stops at the first missing number, so each header
				// has to be followed by its increment. An optimized object without tracking gets
				// 14 lines, CFG1 to CFG14: seven fixed lines, four configuration and performance
				// lines, two tag lines and one tracking line.
				jref = 1;
				theRefObject = theMetaObject.getRefObject();
				theConfig = theMetaObject.getAoConfig();
				thePerformance = theMetaObject.getPerformance();

				/* Valeurs cles */

				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				// Inside each quoted value the loader splits on commas and spaces and pairs the
				// tokens. So names get underscores for spaces, and an empty ID, RA or Dec is left
				// out, because a keyword with no value would shift every later pair.
				theBuffer.append("\"");

				/* id : blancs remplaces par _ */ 
				String objName = theRefObject.getIDValue().replace(' ','_');
				if(objName.length() != 0) {

					theBuffer.append(JnpsREF_OBJECT.getIDKeyValue() +
					 " " + objName  + ", ");
				}

				String objRA = theRefObject.getRAValue();

				if(objRA != null && objRA.length() != 0) {

					theBuffer.append(JnpsREF_OBJECT.getRAKeyValue() +
					" " + objRA + ", ");
				}

				String objDec = theRefObject.getDecValue();

				if(objDec != null && objDec.length() != 0) {

					theBuffer.append(JnpsREF_OBJECT.getDecKeyValue() +
					" " + objDec + ", ");
				}

				// The last entry of a line ends with the closing quote and semicolon instead of ",
				// ".
				theBuffer.append(JnpsREF_OBJECT.getPmRAKeyValue() +
				" " + theRefObject.getPmRAValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getPmDecKeyValue() +
				" " + theRefObject.getPmDecValue() + "\";" + "\n");

				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				theBuffer.append("\"" + JnpsREF_OBJECT.getOffSkyAlphaKeyValue() +
				" " + theRefObject.getOffSkyAlphaValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getOffSkyDeltaKeyValue() +
				" " + theRefObject.getOffSkyDeltaValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getDistanceKeyValue() +
				" " + theRefObject.getDistanceValue() + "\";" + "\n");
	

				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				theBuffer.append("\"" + JnpsREF_OBJECT.getMinFluxKeyValue() +
				" " + theRefObject.getMinFluxValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getMinStrehlKeyValue() +
				" " + theRefObject.getMinStrehlValue() + ", ");  

				theBuffer.append(JnpsREF_OBJECT.getSafeAcqKeyValue() +
				" " + theRefObject.getSafeAcqValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getPerfChkKeyValue() +  
				" " + theRefObject.getPerfChkValue() + "\";" + "\n");

	
				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				theBuffer.append("\"" + JnpsREF_OBJECT.getFluxRatioKeyValue() + 
				" " + theRefObject.getFluxRatioValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getXWidthKeyValue() +
				" " + theRefObject.getXWidthValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getYWidthKeyValue() + 
				" " + theRefObject.getYWidthValue() + "\";" + "\n");

 
				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				// The equinox, epoch and epoch system on each reference object's line are taken
				// from the science object, not from the reference object.
				theBuffer.append("\"" + JnpsREF_OBJECT.getEquinoxKeyValue() +
				" " + scienceObjectPanel.getScienceObject().getEquinoxValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getEpochKeyValue() +
				" " + scienceObjectPanel.getScienceObject().getEpochValue() + ", ");

				theBuffer.append(JnpsREF_OBJECT.getEpochSystemKeyValue() +
				" " + scienceObjectPanel.getScienceObject().getEpochSystemValue() + "\";" + "\n");


				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				String morphoType = theRefObject.getMorphoTypeValue();
	
				theBuffer.append("\"" + JnpsREF_OBJECT.getMorphoTypeKeyValue() +
				" " + morphoType); 
				theBuffer.append(", " + JnpsREF_OBJECT.getFwhmKeyValue() +
				" " + theRefObject.getFwhmValue()); // fwhm de l'objet

				// The morphology decides which extra values follow the FWHM. restoreMetaObject
				// reads the same values for the same type names, so a type added here has to be
				// added there as well. Any other type writes only the type and the FWHM.
				if(morphoType.compareTo("BINARY") == 0) {

					theBuffer.append(", " + JnpsREF_OBJECT.getRelFluxKeyValue() +
					" " + theRefObject.getRelFluxValue() + ", "); 
 
					theBuffer.append(JnpsREF_OBJECT.getAngularDistanceKeyValue() +
					" " + theRefObject.getAngularDistanceValue() ); // binaires
				}
				else if(morphoType.compareTo("PLANETARY") == 0) {

					theBuffer.append(", " + JnpsREF_OBJECT.getDiameterKeyValue() + " " 
					+ theRefObject.getDiameterValue()); 
				}
				else if(morphoType.compareTo("GAUSSIAN") == 0) {

					theBuffer.append(", " + JnpsREF_OBJECT.getGaussFwhmKeyValue() +
					" " + theRefObject.getGaussFwhmValue());
				}
				else if(morphoType.compareTo("GALAXY") == 0) {

					theBuffer.append(", " + JnpsREF_OBJECT.getM0KeyValue() +
					" " + theRefObject.getM0Value() + ", "); 
 
					theBuffer.append(JnpsREF_OBJECT.getM3KeyValue() +
					" " + theRefObject.getM3Value() + ", "); 

					theBuffer.append(JnpsREF_OBJECT.getR0KeyValue() +
					" " + theRefObject.getR0Value() + ", "); 

					theBuffer.append(JnpsREF_OBJECT.getEllipticityKeyValue() +
					" " + theRefObject.getEllipticityValue());  

				}

				// Closes the morphology line for every type, since none of the branches above ends
				// with a separator.
				theBuffer.append("\"" + ";" + "\n");
 

				// The photometric line is written for every morphology, GALAXY included.
				{

					// The extinction is always written here, although the loader treats it as
					// optional. Each of the three photometric types adds its own values and closes
					// the line.
					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;
	
					String photoType = theRefObject.getPhotoTypeValue();
			
					theBuffer.append("\"" + JnpsREF_OBJECT.getPhotoTypeKeyValue() +
					" " + photoType + ", " );

					theBuffer.append(JnpsREF_OBJECT.getExtKeyValue() + " " +
					theRefObject.getExtValue()+ ", ");

					if(photoType.compareTo("MV_SPECTYPE") == 0) {

						theBuffer.append(JnpsREF_OBJECT.getMagKeyValue() +
						" " + theRefObject.getMagValue()  + ", ");

						theBuffer.append(JnpsREF_OBJECT.getPhotoBandKeyValue() +
						" " + theRefObject.getPhotometricBandValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getSpecTypeKeyValue() +
						" " + theRefObject.getSpecTypeValue() + "\";" + "\n");
					}
					else if(photoType.compareTo("MV_BBTEMP") == 0){

						theBuffer.append(JnpsREF_OBJECT.getMagKeyValue() +
						" " + theRefObject.getMagValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getPhotoBandKeyValue() +
						" " + theRefObject.getPhotometricBandValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getBbTemperatureKeyValue() +
						" " + theRefObject.getBbTemperatureValue() + "\";" + "\n");
					}
					else if(photoType.compareTo("BVRI_JHK") == 0){ 

						theBuffer.append(JnpsREF_OBJECT.getMagBKeyValue() +
						" " + theRefObject.getMagBValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagVKeyValue() +
						" " + theRefObject.getMagVValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagRKeyValue() +
						" " + theRefObject.getMagRValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagIKeyValue() +
						" " + theRefObject.getMagIValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagJKeyValue() +
						" " + theRefObject.getMagJValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagHKeyValue() +
						" " + theRefObject.getMagHValue() + ", ");

						theBuffer.append(JnpsREF_OBJECT.getMagKKeyValue() +
						" " + theRefObject.getMagKValue() + "\";" + "\n");
					}
				}

				// Optimized objects store the computed configuration and performance in four
				// lines; other objects store one line of user choices. restoreMetaObject tells
				// them apart by the on-axis Strehl keyword, which only the performance line here
				// writes.
				if(theMetaObject.isOptimized() == Boolean.TRUE) {

	    
					/* Un objet declaratif n'a que le tracking (objet "specifique" sinon) */

					/* Echantillonneur, performances */
					/* ----------------------------- */

					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;

					theBuffer.append("\"" + JnpsAO_CONFIG.getWFSKeyValue() +
					 " " + thePerformance.getWFSValue() + ", ");

					theBuffer.append (JnpsREF_OBJECT.getSeeingEnhancerKeyValue() + " " +
					theRefObject.getSeeingEnhancerValue() + ", "); 

					theBuffer.append(JnpsAO_CONFIG.getDichroicKeyValue() +
					" " + thePerformance.getDichroicValue() + ", ");

					theBuffer.append (JnpsAO_CONFIG.getWFSModeKeyValue() + " "
					    + theConfig.getWfsModeValue() + ", ");

					theBuffer.append (JnpsAO_CONFIG.getWFSWavelengthKeyValue() + " "
					    + theConfig.getWFSWavelengthValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getLensletKeyValue() +
						" " + thePerformance.getLensletValue() + "\";" + "\n");
	    
					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;

					theBuffer.append("\"" + JnpsAO_CONFIG.getSamplingFreqKeyValue() +
					" " + thePerformance.getSamplingFreqValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getWindowingKeyValue() +
					" " + thePerformance.getWindowingValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getBinningKeyValue() +
					" " + thePerformance.getBinningValue() + ", ");

					String theDensity = thePerformance.getVISDensityValue(); 
					// A null density is written as "DENS-1", and a null IR filter below as "K", so
					// the loader's toString on these keys always finds a value.
					if(theDensity == null) theDensity = "DENS-1" ; /* guide star supposee */
					theBuffer.append(JnpsAO_CONFIG.getVISDensityKeyValue() +
					" " + theDensity + "\";" + "\n"); 


					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;

					String theIRFilter = thePerformance.getIRFilterValue();
					if(theIRFilter == null) theIRFilter = "K";
					theBuffer.append("\"" + JnpsAO_CONFIG.getIRFilterKeyValue() +
					 " " + theIRFilter + ", ");


					theBuffer.append(JnpsAO_CONFIG.getModalOptimKeyValue() +
					" " + theConfig.getModalOptimValue() + "\";" + "\n");


					/* Les performances */

					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   " + "\"");
					jref += 1;

					// Performance values use the two-decimal US format, so 0.4567 is written as
					// "0.46" and read back as 0.46.
					theBuffer.append(JnpsPERFORMANCE.getSrOnAxisKeyValue() +
					" " + theDecim.format(thePerformance.getSrOnAxisValue()) + ", ");

					theBuffer.append(JnpsPERFORMANCE.getSrOnAxisAltKeyValue() +
					" " + theDecim.format(thePerformance.getSrOnAxisAltValue()) + ", ");

					theBuffer.append(JnpsPERFORMANCE.getSrOffAxisKeyValue() +
					" " + theDecim.format(thePerformance.getSrOffAxisValue()) + ", ");

					theBuffer.append(JnpsPERFORMANCE.getFwhmKeyValue() +
					" " + theDecim.format(thePerformance.getFwhmValue()) + ", ");

					theBuffer.append(JnpsPERFORMANCE.getTransmissionKeyValue() +
					" " + theDecim.format(thePerformance.getTransmissionValue()) + "\";" + "\n");


				}
				else {  /* Mise a jour de l'utilisateur */
	
					// Writes the user's own choices under the same WFS, dichroic, mode, lenslet
					// and IR filter keywords that optimized objects use. On loading, each is
					// restored as a user value only where the matching tag is "FIXED".
					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "    " + "\"");
					jref += 1;

					/* "declarative" line - id "simplified" syntax */


					theBuffer.append(JnpsREF_OBJECT.getSeeingEnhancerKeyValue() + " " +
					 theRefObject.getSeeingEnhancerValue() + ", "); 

					theBuffer.append(JnpsAO_CONFIG.getWFSKeyValue() + " " +
					 theConfig.getUserWFSValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getDichroicKeyValue() + " " +
					 theConfig.getUserDichroicValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getWFSModeKeyValue() + " " +
					  theConfig.getUserWfsModeValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getLensletKeyValue() + " " +
					theConfig.getUserLensletValue() + ", ");

					theBuffer.append(JnpsAO_CONFIG.getIRFilterKeyValue() + " " +
					theConfig.getUserIRFilterValue() + "\";" + "\n");
				}

				// Both tag lines are written for every object. restoreMetaObject requires all five
				// tag keywords and fails the load if one is missing.
				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				/* TAG */

				theBuffer.append("\"" + JnpsAO_CONFIG.getWFSTagKeyValue() + " " +
				 theConfig.getWFSTagValue() + ", ");

				theBuffer.append(JnpsAO_CONFIG.getDichroicTagKeyValue() + " " +
				 theConfig.getDichroicTagValue() + ", ");

				theBuffer.append(JnpsAO_CONFIG.getLensletTagKeyValue() + " " +
				 theConfig.getLensletTagValue() + "\";" + "\n");

				theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
				jref += 1;

				theBuffer.append("\"" + JnpsAO_CONFIG.getIRFilterTagKeyValue() + " " +
				 theConfig.getIRFilterTagValue() + ", ");

				theBuffer.append(JnpsAO_CONFIG.getWfsModeTagKeyValue() + " " +
				theConfig.getWfsModeTagValue() + "\";" + "\n");


				/* Tracking */

				if(theRefObject.isTrackingEnabled() == true) {
	
					// With tracking on, a header line gives the status T, a fixed directory, a
					// fixed file name and the entry count, followed by one CFG line per entry.
					// Each entry number is appended to the UTC, RA and Dec keyword names, so entry
					// 2 uses them suffixed with "2". Each of the three tracking Vectors has to
					// hold at least nl elements.
					int nl = theRefObject.getNbTrackingEntries();
	    
					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;

					theBuffer.append("\"" + JnpsREF_OBJECT.getTrackingStatusKeyValue() +
					" T, ");

					theBuffer.append(JnpsREF_OBJECT.getTrackingDirNameKeyValue() +
					" $INS_ROOT/SYSTEM/COMMON/CONFIGFILES, "); 

					theBuffer.append(JnpsREF_OBJECT.getTrackingFileNameKeyValue() +
					" naosTrackingTable.cfg, ");

					theBuffer.append(JnpsREF_OBJECT.getNbTrackingEntriesKeyValue() +
					" " + nl + "\";" + "\n");

					// j is reused as the entry number, from 1 to nl, so elements 0 to nl-1 are
					// read.
					for(j = 1; j <= nl; j++) {

						theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
						jref += 1;

						theBuffer.append("\"");

						theBuffer.append(JnpsREF_OBJECT.getUtcTrackingKeyValue() + j +
						" " + theRefObject.getSecTracking().elementAt(j-1) + ", ");

						theBuffer.append(JnpsREF_OBJECT.getRaTrackingKeyValue()+ j +
						" " + theRefObject.getRaTracking().elementAt(j-1) + ", ");

						theBuffer.append(JnpsREF_OBJECT.getDecTrackingKeyValue() + j +
			 			" " + theRefObject.getDecTracking().elementAt(j-1) + "\";" + "\n");
					}

				}
				else {
					// Without tracking, a single line with status F is written, and the loader
					// then reads no entry count.
					theBuffer.append("SEQ.AOS.ROBJ" + iobj + ".CFG" + jref + "   ");
					jref += 1;

					theBuffer.append("\"" + JnpsREF_OBJECT.getTrackingStatusKeyValue()
					+ " F\"" + ";" + "\n");
				}
  
				// Advanced only for written objects.
				iobj++; /* objet suivant */ 
			} 
		}

		return ;
	}

	/************ La meme chose dans l'autre sens *********************************/
	/* Remplir la hashtable avec tous les mots cles en decodant le fichier *******/
	/******************************************************************************/

	private void readSessionFile(BufferedReader aParamFile) {
 
		// Reads every line into keywordValues. Blank lines and lines starting with '#' are
		// skipped, the first space-separated token is the keyword, and the rest of the line, with
		// quotes and semicolons removed, is its value. The table is cleared first, so no keyword
		// from an earlier file survives.
		String theValue;

		keywordValues.clear(); /* effacer */

		try {
	    
			while((theValue = aParamFile.readLine()) != null) {

				/* Supprimer espaces inutiles (debut et fin) */

				theValue = theValue.trim();

				/* Pas les commentaires ou lignes vides? */

				if(theValue.startsWith("#") == false && theValue.length() != 0 ) {

					/* Recuperer mot cle et tout ce qu'il y a apres */

					StringTokenizer st = new StringTokenizer(theValue, " ");

					// A line holding only a keyword gets an empty value.
					String key = st.nextToken();
					StringBuffer theBuffer = new StringBuffer("");

					while(st.hasMoreTokens()) {
		
						try{

							// Switching the delimiters to quote and semicolon keeps the spaces
							// between keyword and value. For SEQ.NROBJ         "3"; the first
							// piece is the run of spaces, the second is 3, and the stored value is
							// "         3". Spaces inside the quotes are kept too.
							theBuffer.append(st.nextToken("\";"));
						}catch (NoSuchElementException e) {
				
				 		}
					}

					// A keyword seen again later in the file replaces the earlier value.
					keywordValues.put(key, theBuffer.toString());
				} 
			} 
		} catch (IOException e) {
			// A read error is shown, but the entries read so far stay in the table, and
			// loadSession goes on with them.
			JOptionPane.showMessageDialog(parentFrame,
			 "Error while reading session file",
			 "Error",JOptionPane.ERROR_MESSAGE);
		}
		return ;
	}
 
	/**
	 * Builds a block of '#' comment lines holding the application version and the current date.
	 * readSessionFile skips these lines, so changing them never affects loading.
	 */
	private void  fillSessionHeader(StringBuffer theBuffer, String fileName) {
		/* Generation du header du fichier session */

		Date theDate = new Date(); // current date
		SimpleDateFormat theDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'.'SSS");

		// The version is the text between the first and last space of appVersion, so "$Revision: X
		// $" gives "X", written as "vX".
		String versionString;

		/* La version de naPS */

		versionString = appVersion.substring(appVersion.indexOf(' ') + 1,
		 appVersion.lastIndexOf(' '));

		/* La date du jour */

		theDateFormat1.applyPattern("EEE MMM d HH:mm:ss z yyyy");

		// The date is formatted with the pattern applied just above, in the default locale and
		// time zone.
		theBuffer.append("#*************************************************************\n");
		theBuffer.append("# E.S.O. - VLT project\n");
		theBuffer.append("#\n");
		theBuffer.append("# NAOS Preparation Software - User's session\n");
		theBuffer.append("#\n");
		theBuffer.append("# This file has been produced by the NAOS Preparation Software\n");
		theBuffer.append("#   version: v" + versionString  + "\n");
		theBuffer.append("#   date   : " + theDateFormat1.format(theDate) + "\n");
		theBuffer.append("#\n");
		theBuffer.append("#      !!!!!!!!!!  DO NOT MANUALLY EDIT THIS FILE  !!!!!!!!! \n");
		theBuffer.append("#\n");
		theBuffer.append("#--------------------------------------------------------------\n");
		theBuffer.append("\n");
		theBuffer.append("\n");

		return ;
	}
 
	/* Restaurer les donnees cible historisees sur disque */
	
	private JnpsSCIENCE_OBJECT restoreTargetData() {

		// Builds a new science object from keywordValues. The ID and filter default to empty
		// strings when absent, while RA, Dec and the numeric values are set only when present. Any
		// value that does not parse ends the whole step with an error dialog and null.
		JnpsSCIENCE_OBJECT theScienceObj = new JnpsSCIENCE_OBJECT() ;

		/* Initialiser epochObs a partir des preferences utilisateur */

		theScienceObj.setEpochObsValue(userPreferences.getEpochObsDouble());

		// The observation epoch comes from the preferences set above, not from the file; the file
		// values are applied from here on.
		try{
			/* Les donnees cible */

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getIDKeyValue()) == true) {
				// String values are trimmed, since readSessionFile leaves the spaces that preceded
				// the opening quote.
				theScienceObj.setIDValue( ((String)keywordValues.get(
				    JnpsSCIENCE_OBJECT.getIDKeyValue())).trim());
			}
			else {
				theScienceObj.setIDValue("");
			}

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getRAKeyValue()) == true) {
				theScienceObj.setRAValue( ((String)keywordValues.get(
				    JnpsSCIENCE_OBJECT.getRAKeyValue())).trim());
			}

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getDecKeyValue()) == true) {
				theScienceObj.setDecValue( ((String)keywordValues.get(
				    JnpsSCIENCE_OBJECT.getDecKeyValue())).trim());
			}

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getFilterKeyValue()) == true) {
				theScienceObj.setFilterValue( ((String)keywordValues.get(
				    JnpsSCIENCE_OBJECT.getFilterKeyValue())).trim());
			}
			else {
				theScienceObj.setFilterValue("");
			}

			// Double.valueOf ignores leading and trailing whitespace, so numbers need no trim: "
			// 500.0" parses as 500.0.
			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getLambdaKeyValue()) == true) {
					theScienceObj.setLambdaValue(Double.valueOf (
											((String)keywordValues.get(
		    												JnpsSCIENCE_OBJECT.getLambdaKeyValue()))).doubleValue()); 
			}

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getEquinoxKeyValue()) == true) {
					theScienceObj.setEquinoxValue(Double.valueOf (
											((String)keywordValues.get(
		    												JnpsSCIENCE_OBJECT.getEquinoxKeyValue()))).doubleValue());
			}
			
			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getEpochKeyValue()) == true) {
					theScienceObj.setEpochValue(Double.valueOf (
											((String)keywordValues.get(
		    												JnpsSCIENCE_OBJECT.getEpochKeyValue()))).doubleValue()); 
			}             
  
			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getPmRAKeyValue()) == true) {
				theScienceObj.setPmRAValue(Double.valueOf (
										    ((String)keywordValues.get(
		    												JnpsSCIENCE_OBJECT.getPmRAKeyValue()))).doubleValue());
			}

			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getPmDecKeyValue()) == true) {
					theScienceObj.setPmDecValue(Double.valueOf (
										    ((String)keywordValues.get(
		   										JnpsSCIENCE_OBJECT.getPmDecKeyValue()))).doubleValue());
			}
			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getMinStrehlKeyValue()) == true) {
					theScienceObj.setMinStrehlValue(Double.valueOf (
										    ((String)keywordValues.get(
		    												JnpsSCIENCE_OBJECT.getMinStrehlKeyValue()))).doubleValue());
			}
			if(keywordValues.containsKey(JnpsSCIENCE_OBJECT.getMinTransmissionKeyValue()) == true) {
					theScienceObj.setMinTransmissionValue(Double.valueOf (
    												((String)keywordValues.get(
			    											JnpsSCIENCE_OBJECT.getMinTransmissionKeyValue()))).doubleValue());
			}


		}  
		catch (Exception e) { 
				// Any exception, including a number format error, is reported the same way and
				// makes loadSession stop before the science panel is changed.
				e.printStackTrace();
 
				JOptionPane.showMessageDialog(parentFrame,
				"Wrong file format or file corrupted!",
				"Error", JOptionPane.ERROR_MESSAGE);	
 
				return null;
		} 
		return theScienceObj;
	}


/*------------------------------------------------------------*/
	/* Restaurer les donnees relatives aux conditions d'observation  */
	
	private JnpsOBS_CONDITIONS restoreObsConditionsData() {

		// Every one of the seven keywords is required. If one is missing, Double.valueOf receives
		// null and throws, and the method returns null after the dialog. loadSession then stops,
		// after the science panel has already been replaced.
		JnpsOBS_CONDITIONS theObsConds;

		try{
	    
			theObsConds = new JnpsOBS_CONDITIONS();

			theObsConds.setZenSeeingValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getZenSeeingKeyValue()))).doubleValue());

			theObsConds.setAxisSeeingValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getAxisSeeingKeyValue()))).doubleValue());

			theObsConds.setAnisoAngleValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getAnisoAngleKeyValue()))).doubleValue());

			theObsConds.setAirmassValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getAirmassKeyValue()))).doubleValue());

			theObsConds.setWindspeedValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getWindspeedKeyValue()))).doubleValue());

			theObsConds.setVisBckgValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getVisSkyBckgKeyValue()))).doubleValue());

			theObsConds.setIRBckgValue(Double.valueOf ( 
										((String)keywordValues.get(
	    												JnpsOBS_CONDITIONS.getIrSkyBckgKeyValue()))).doubleValue());
		} 
		catch (Exception e) { 
				e.printStackTrace();
 
				JOptionPane.showMessageDialog(parentFrame,
				"Wrong file format or file corrupted!",
				"Error", JOptionPane.ERROR_MESSAGE);	
     
				return null;
		}  

		return theObsConds;
	}
 
      
/*------------------------------------------------------------*/
	/* restaurer les caracteristiques Objet de reference */
	
	private JnpsMETA_OBJECT restoreMetaObject(Hashtable aRefKeys) {

		// Builds one reference meta object from the key/value pairs of a single ROBJ block. Values
		// are used untrimmed, since the comma-and-space split leaves no spaces in them. Reference
		// data, morphology and photometry are read first, then tracking, tags and user choices,
		// then the performance block, whose presence marks the object as optimized.
		JnpsREF_OBJECT theRefObject = new JnpsREF_OBJECT() ;
		// Set to 1 only when the on-axis Strehl keyword is found; the meta object is then marked
		// optimized after it is constructed.
		int refHasToBeOptimized = 0;
		Object theExtObject;

		try{
	    
			// The ID defaults to empty; RA, Dec and the numeric values below are set only when
			// their keyword exists.
			if(aRefKeys.containsKey(theRefObject.getIDKeyValue()) == true) {
				theRefObject.setIDValue(((String)aRefKeys.get(
				    theRefObject.getIDKeyValue())));
			}
			else theRefObject.setIDValue("");
	    
			if(aRefKeys.containsKey(theRefObject.getRAKeyValue()) == true) {
				theRefObject.setRAValue(((String)aRefKeys.get(
				    theRefObject.getRAKeyValue())));
			}
	    
			if(aRefKeys.containsKey(theRefObject.getDecKeyValue()) == true) {
				theRefObject.setDecValue(((String)aRefKeys.get(
				    theRefObject.getDecKeyValue())));
			}
 
			if(aRefKeys.containsKey(theRefObject.getPmRAKeyValue()) == true) {
					theRefObject.setPmRAValue(Double.valueOf ( 
										(((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getPmRAKeyValue())))).doubleValue());
			}
 	    
			if(aRefKeys.containsKey(theRefObject.getPmDecKeyValue()) == true) {
				theRefObject.setPmDecValue(Double.valueOf ( 
										(((String)aRefKeys.get(
		   												JnpsREF_OBJECT.getPmDecKeyValue())))).doubleValue());

			}


	    if(aRefKeys.containsKey(theRefObject.getOffSkyAlphaKeyValue()) == true) {

				theRefObject.setOffSkyAlphaValue(Double.valueOf (
										(((String)aRefKeys.get(
		    												JnpsREF_OBJECT.getOffSkyAlphaKeyValue())))).doubleValue());
			}
	    
			if(aRefKeys.containsKey(theRefObject.getOffSkyDeltaKeyValue()) == true) {

				theRefObject.setOffSkyDeltaValue(Double.valueOf (
										(((String)aRefKeys.get(
		    												JnpsREF_OBJECT.getOffSkyDeltaKeyValue())))).doubleValue());
			}

			if(aRefKeys.containsKey(theRefObject.getMinFluxKeyValue()) == true) {

				theRefObject.setMinFluxValue(Double.valueOf (((String)aRefKeys.get(
											JnpsREF_OBJECT.getMinFluxKeyValue()))).doubleValue() );
			}

			if(aRefKeys.containsKey(theRefObject.getMinStrehlKeyValue()) == true) {

				theRefObject.setMinStrehlValue(Double.valueOf (((String)aRefKeys.get(
											JnpsREF_OBJECT.getMinStrehlKeyValue()))).doubleValue() );
			}

			if(aRefKeys.containsKey(theRefObject.getSafeAcqKeyValue()) == true) {
				theRefObject.setSafeAcqValue(((String)aRefKeys.get(
				    theRefObject.getSafeAcqKeyValue())));
			}
			    
			if(aRefKeys.containsKey(theRefObject.getPerfChkKeyValue()) == true) {
				theRefObject.setPerfChkValue(((String)aRefKeys.get(
				    theRefObject.getPerfChkKeyValue())));
			}
				   	
			if(aRefKeys.containsKey(theRefObject.getFwhmKeyValue()) == true) {

				theRefObject.setFwhmValue(Double.valueOf (
										(((String)aRefKeys.get(
		   												JnpsREF_OBJECT.getFwhmKeyValue())))).doubleValue());
			} 

			// A missing distance is stored as 0.0.
			if(aRefKeys.containsKey(theRefObject.getDistanceKeyValue()) == true) {

				theRefObject.setDistanceValue(Double.valueOf (
										(((String)aRefKeys.get(
		    												JnpsREF_OBJECT.getDistanceKeyValue())))).doubleValue());
			}
			else theRefObject.setDistanceValue(0.0); 

			// The morphology and photometric type are required: a missing keyword makes toString
			// throw, which fails the whole load.
			String morphoType = aRefKeys.get(theRefObject.getMorphoTypeKeyValue()).toString();
			theRefObject.setMorphoTypeValue(morphoType);

			// Flux ratio and widths start at zero and are derived only for the binary and
			// planetary types. A binary with relative flux 0.3 and separation 1.2 gets flux ratio
			// 0.3, X width 0 and Y width 1.2. A planet of diameter 5 gets X and Y widths of 5.
			theRefObject.setFluxRatioValue(0.0);
			theRefObject.setXWidthValue(0.0);
			theRefObject.setYWidthValue(0.0);

			if(morphoType.compareTo("BINARY") == 0) {

				theRefObject.setAngularDistanceValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getAngularDistanceKeyValue()))).doubleValue());
				theRefObject.setRelFluxValue(Double.valueOf ( ((String)aRefKeys.get(
											JnpsREF_OBJECT.getRelFluxKeyValue()))).doubleValue());

				/* Mise a jour fluxRatio et x,y width */

				theRefObject.setFluxRatioValue(theRefObject.getRelFluxValue());
				theRefObject.setYWidthValue(theRefObject.getAngularDistanceValue());
			}
			else if(morphoType.compareTo("PLANETARY") == 0) {

				theRefObject.setDiameterValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getDiameterKeyValue()))).doubleValue());

				/* Mise a jour x, y width  */

				theRefObject.setXWidthValue(theRefObject.getDiameterValue());
				theRefObject.setYWidthValue(theRefObject.getDiameterValue());
			}
			else if(morphoType.compareTo("GAUSSIAN") == 0) {	     

				theRefObject.setGaussFwhmValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getGaussFwhmKeyValue()))).doubleValue());
			}
			else if(morphoType.compareTo("GALAXY") == 0) {

				// The galaxy values, like the BVRI_JHK magnitudes further down, are passed on as
				// strings, and an entry is null when its keyword is absent.
				theRefObject.setGalNucleusValues((String)aRefKeys.get(JnpsREF_OBJECT.getM0KeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getM3KeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getR0KeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getEllipticityKeyValue()));
			}
			String photoType = aRefKeys.get(
			    theRefObject.getPhotoTypeKeyValue()).toString();

			theRefObject.setPhotoTypeValue(photoType);


			// Extinction is optional.
			if(((theExtObject = aRefKeys.get(theRefObject.getExtKeyValue()))) != null) {

				
				// The extinction is the only photometric value that may be absent; without it,
				// setExtValue is not called.
				theRefObject.setExtValue(Double.valueOf( (String) theExtObject ).doubleValue());
			}

			// The photometric type selects which values are read, mirroring the branches in
			// fillSessionBuffer. Magnitudes and temperatures have to parse as numbers.
			if(photoType.compareTo("MV_SPECTYPE") == 0) {

				theRefObject.setMagValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getMagKeyValue()))).doubleValue());

				theRefObject.setPhotometricBandValue(aRefKeys.get(
				    JnpsREF_OBJECT.getPhotoBandKeyValue()).toString());

				theRefObject.setSpecTypeValue(aRefKeys.get(
				    JnpsREF_OBJECT.getSpecTypeKeyValue()).toString());
			}
			else if(photoType.compareTo("MV_BBTEMP") == 0) {

				theRefObject.setMagValue(Double.valueOf ( 
										((String)aRefKeys.get(
														JnpsREF_OBJECT.getMagKeyValue()))).doubleValue());

				theRefObject.setPhotometricBandValue(aRefKeys.get(
				    JnpsREF_OBJECT.getPhotoBandKeyValue()).toString());

				theRefObject.setBbTemperatureValue(Double.valueOf (
										((String)aRefKeys.get(
	    												JnpsREF_OBJECT.getBbTemperatureKeyValue()))).doubleValue());
			}	         
			else if(photoType.compareTo("BVRI_JHK") == 0) {

				theRefObject.setBvriJhkValues((String)aRefKeys.get(JnpsREF_OBJECT.getMagBKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagVKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagRKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagIKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagJKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagHKeyValue()),
				    (String)aRefKeys.get(JnpsREF_OBJECT.getMagKKeyValue()));
			}

			/* Tracking */

			if(((String)aRefKeys.get(JnpsREF_OBJECT.getTrackingStatusKeyValue()))
					.equals("F") == true) {

				// Tracking is off only for a status of exactly "F", and any other value turns it
				// on. A missing status makes equals throw, and the file is reported as corrupted.
				theRefObject.setTrackingStatus(false);
			}
			else {
				theRefObject.setTrackingStatus(true);

				// The entry count has to be an integer with no spaces. Each of the three lists is
				// then filled with entries 1 to nl, and a missing entry gives a null element.
				int nl = Integer.valueOf((String)aRefKeys.get(
				    JnpsREF_OBJECT.getNbTrackingEntriesKeyValue())).intValue();

				theRefObject.setNbTrackingEntries(nl); 
		
				Vector hmstList = new Vector(1,1);
				Vector raList = new Vector(1,1);
				Vector decList = new Vector(1,1);

				for(int j= 1; j <= nl; j++) { 
					hmstList.addElement((String)aRefKeys.get(
					    JnpsREF_OBJECT.getUtcTrackingKeyValue() +
					 new String(String.valueOf(j)))); 
				}

				for(int j= 1; j <= nl; j++) { 
					raList.addElement((String) aRefKeys.get(
					    JnpsREF_OBJECT.getRaTrackingKeyValue() + 
					new String(String.valueOf(j)))); 
				}

				for(int j= 1; j <= nl; j++) {
					decList.addElement((String) aRefKeys.get(
					    JnpsREF_OBJECT.getDecTrackingKeyValue() + 
					new String(String.valueOf(j)))); 
			    }

			    // The list read from the UTC keywords is given to both setHmsTracking and
			    // setSecTracking. fillSessionBuffer writes it back through getSecTracking.
			    theRefObject.setHmsTracking(hmstList);
			    theRefObject.setSecTracking(hmstList);
			    theRefObject.setRaTracking(raList);
				theRefObject.setDecTracking(decList);

			}

			/* Enhancer */

			if(aRefKeys.containsKey(theRefObject.getSeeingEnhancerKeyValue()) == true) {
					theRefObject.setSeeingEnhancerValue( ((String)aRefKeys.get(
				    														theRefObject.getSeeingEnhancerKeyValue()))); 
			} 
 
			// The configuration and the performance start from their constructors' defaults, and
			// only values found in the file are set.
			JnpsAO_CONFIG theAoConfig = new JnpsAO_CONFIG();
			JnpsPERFORMANCE thePerf = new JnpsPERFORMANCE();

			/* TAG Indicators */

			theAoConfig.setWFSTagValue(
			    aRefKeys.get(
			 JnpsAO_CONFIG.getWFSTagKeyValue()).toString());

			theAoConfig.setLensletTagValue(
			    aRefKeys.get(
			JnpsAO_CONFIG.getLensletTagKeyValue()).toString());

			theAoConfig.setDichroicTagValue(
			    aRefKeys.get(
			JnpsAO_CONFIG.getDichroicTagKeyValue()).toString());

			theAoConfig.setWfsModeTagValue(
			    aRefKeys.get(
			JnpsAO_CONFIG.getWfsModeTagKeyValue()).toString());

			theAoConfig.setIRFilterTagValue(
			    aRefKeys.get(
			JnpsAO_CONFIG.getIRFilterTagKeyValue()).toString());
				 

			// A tag of "FIXED" marks a user choice. Its value is read from the plain configuration
			// keyword, the same one an optimized object uses for its computed value.
			if(theAoConfig.getWFSTagValue().equals("FIXED") == true) {

				theAoConfig.setUserWFSValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getWFSKeyValue()).toString());
			} 

			if(theAoConfig.getLensletTagValue().equals("FIXED") == true) {

				theAoConfig.setUserLensletValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getLensletKeyValue()).toString());
			} 

			if(theAoConfig.getDichroicTagValue().equals("FIXED") == true) {

				theAoConfig.setUserDichroicValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getDichroicKeyValue()).toString());
			}

			if(theAoConfig.getWfsModeTagValue().equals("FIXED") == true) {

				theAoConfig.setUserWfsModeValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getWfsModeKeyValue()).toString());
			}

			if(theAoConfig.getIRFilterTagValue().equals("FIXED") == true) {
		
				theAoConfig.setUserIRFilterValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getIRFilterKeyValue()).toString());
			} 
 
			// For a FIXED mode, the mode is also set as the configuration's current value, not
			// only as the user value.
			if(theAoConfig.getWfsModeTagValue().equals("FIXED") == true) {
				
				theAoConfig.setWfsModeValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getWfsModeKeyValue()).toString());
			}  

	
			/* S'il y a un objet optimise on n'en restore que les valeurs cles */

			if(aRefKeys.containsKey(JnpsPERFORMANCE.getSrOnAxisKeyValue()) == true){

				// This keyword appears only in the performance line of an optimized object. When
				// it is present, every value of that line and of the three configuration lines is
				// required, except the alternative on-axis Strehl, which is optional.
				thePerf.setSrOnAxisValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsPERFORMANCE.getSrOnAxisKeyValue()))).doubleValue());

				if(aRefKeys.containsKey(JnpsPERFORMANCE.getSrOnAxisAltKeyValue()) == true) {
					thePerf.setSrOnAxisAltValue(Double.valueOf ( 
					    ((String)aRefKeys.get(
					JnpsPERFORMANCE.getSrOnAxisAltKeyValue()))).doubleValue());
				}

				thePerf.setSrOffAxisValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsPERFORMANCE.getSrOffAxisKeyValue()))).doubleValue());

				thePerf.setFwhmValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsPERFORMANCE.getFwhmKeyValue()))).doubleValue());

				thePerf.setTransmissionValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsPERFORMANCE.getTransmissionKeyValue()))).doubleValue());

				thePerf.setWFSValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getWFSKeyValue()).toString());

				thePerf.setDichroicValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getDichroicKeyValue()).toString());

				thePerf.setVISDensityValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getVISDensityKeyValue()).toString());

				thePerf.setIRFilterValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getIRFilterKeyValue()).toString());
			     
				thePerf.setSamplingFreqValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsAO_CONFIG.getSamplingFreqKeyValue()))).doubleValue());

				thePerf.setLensletValue(
				    aRefKeys.get(
				JnpsAO_CONFIG.getLensletKeyValue()).toString());

				thePerf.setBinningValue(Integer.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsAO_CONFIG.getBinningKeyValue()))).intValue());

				thePerf.setWindowingValue(Integer.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsAO_CONFIG.getWindowingKeyValue()))).intValue());

				theAoConfig.setWFSWavelengthValue(Double.valueOf ( 
										((String)aRefKeys.get(
	    												JnpsAO_CONFIG.getWFSWavelengthKeyValue()))).doubleValue());

				theAoConfig.setWfsModeValue(
				    aRefKeys.get(
						JnpsAO_CONFIG.getWfsModeKeyValue()).toString());

			  refHasToBeOptimized = 1;
			}

			JnpsMETA_OBJECT theMetaObject = new JnpsMETA_OBJECT("", theRefObject, 
				theAoConfig, thePerf);

			if(refHasToBeOptimized == 1) theMetaObject.setOptimized();
		
			return theMetaObject;  
		}
		catch(Exception e) {
			// Any failure, such as a missing required keyword or a number that does not parse,
			// shows one generic dialog and returns null, which stops loadSession.
			e.printStackTrace();

			JOptionPane.showMessageDialog(parentFrame,
			"Wrong file format or file corrupted!",
			"Error", JOptionPane.ERROR_MESSAGE);	

			return null;
		} 
	}
}
