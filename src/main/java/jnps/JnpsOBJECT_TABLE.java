/*
 * Shows the reference objects as a five-column table (status, name, distance, Strehl,
 * transmission) and keeps the other panels in step with the selected row. Row i of the table is
 * paired with element i of the object vector passed to setExternalReferences, which must be called
 * before any row is selected because the selection listener uses every panel it stores. On a new
 * selection, pending edits to the previous object are confirmed or dropped first, then the newly
 * selected object is loaded into the AO configuration, performance, reference object and main
 * panels. The shared fields currentRow and currentMetaObject always refer to the object that was
 * loaded last.
 */
package jnps;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Class used to create a panel containing a table of the reference objects
 */

public class JnpsOBJECT_TABLE extends JPanel {
	
	private static final long serialVersionUID = -8754917183852627726L;
	private JFrame parentFrame = null; // Parent frame
	private ObjectTableModel myModel = new ObjectTableModel(); // Model of the table
	private JTable objectTable = new JTable(myModel); // Creation of the table
	private Vector objectList = null; // List of meta reference objects
	private JnpsAO_CONFIG_WIN aoConfigWindow = null; // Frame including the AO configuration panel
	private JnpsPERFORMANCE_PANEL perfPanel = null; // Performance panel
	private JnpsREF_OBJECT_PANEL refObjPanel = null; // Panel containing the characteristics of the current reference object
	private JnpsMAIN mainPanel = null; // Main panel
	/**
	 * Starts at 0, so the first selection can be reverted to row 0 before any object has been
	 * loaded.
	 */
	private int currentRow; // Index of the current row 
	private JnpsMETA_OBJECT currentMetaObject = null; // Current meta object
	private boolean userEdit = true; // Used to ignore selection events triggered programmatically
	
	// Creation of the table of the reference objects
	
	public JnpsOBJECT_TABLE(JFrame parent) {
		
		super();
		
		parentFrame = parent;
		
		// Sized to show about five or six rows at 400 pixels wide; the scroll pane adds a scroll
		// bar when there are more.
		objectTable.setPreferredScrollableViewportSize(new Dimension(400, 120));

	    JScrollPane scrollPane = new JScrollPane(objectTable);

	    // Must run while the model still holds its dummy row, because getColumnClass reads row 0
	    // to find each column's renderer.
	    initColumnSizes(objectTable, myModel);

	    this.add(scrollPane);
	    
        objectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        objectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        	  public void valueChanged(ListSelectionEvent e) {
        	    // Skips the intermediate events of a drag, and also the event caused by the
        	    // programmatic revert below.
        	    if (!e.getValueIsAdjusting() && userEdit) {
        	      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        	      if (!lsm.isSelectionEmpty()) {
        	    	  
        	    	// Handling of reference object selection 
        	    	if(refObjPanel.isChanged() && !refObjPanel.formatVerif()) {
        	    		// Switches userEdit off so that putting the selection back on the old row
        	    		// does not run this listener again and show a second prompt.
        	    		userEdit = false;
        	    		objectTable.setRowSelectionInterval(currentRow, currentRow);
        	    		userEdit = true;
        	    	}
        	    	else {
        	    	    // These three calls run while currentRow and currentMetaObject still refer
        	    	    // to the previous object, so any confirmed edits are written to the row
        	    	    // being left.
        	    	    handleObjectSelection();
        	    		aoConfigWindow.updateAoConfig();
        	    		perfPanel.updatePerformance();
          	            // The new object is made current only after the previous one has been
          	            // dealt with. For example, moving from row 1 to row 3 saves row 1 first,
          	            // then loads element 3.
          	            currentRow = lsm.getMinSelectionIndex();
        	    		currentMetaObject = (JnpsMETA_OBJECT)objectList.elementAt(currentRow);
        	    		aoConfigWindow.setAoConfig(currentMetaObject);
        	    		aoConfigWindow.updatePanel();
        	    		perfPanel.setPerformance(currentMetaObject);
        	    		perfPanel.updatePanel();
        	    		refObjPanel.setRefObject(currentMetaObject);
        	    		refObjPanel.updatePanel();
        	    		// The panel has just been loaded from the object, so it is marked as
        	    		// unmodified.
        	    		refObjPanel.setChanged(false);
        	    		mainPanel.updatePanel();
        	    	}
        	    	  
        	      }
        	     
        	    }
        	  }
       });
        
        // Removes the dummy sizing row so that the table starts empty.
        removeAllTableRows();
	}
		
	// Get the table
	
	public JTable getObjectTable() { return objectTable; }
	
	// Get the vector of meta reference objects
	
	public Vector getObjectList() { return objectList; }
	
	// Set references from other panels
	
	public void setExternalReferences(Vector list, JnpsAO_CONFIG_WIN aoConfig, JnpsPERFORMANCE_PANEL perf, JnpsREF_OBJECT_PANEL refObj, JnpsMAIN main) {
		objectList = list;
		aoConfigWindow = aoConfig;
		perfPanel = perf;
		refObjPanel = refObj;
		mainPanel = main;
	}
	
	// Methods used to handle rows 
		
	public int getSelectedRowIndex() {
		return objectTable.getSelectedRow(); 
	}
	
	public void moveUpRow() {
		int rowIndex = objectTable.getSelectedRow();
 		// A value of 0 means the top row and -1 means no selection; both return without doing
 		// anything.
 		if(rowIndex >= myModel.getRowCount() || rowIndex <= 0) return;
		// setRowAt returns the row it replaces, so this nested call swaps the two rows. With row 3
		// selected, row 3 is copied to index 2, and the old row 2 comes back and is stored at
		// index 3. Only the table model is reordered here.
		myModel.setRowAt(myModel.setRowAt(myModel.getRowAt(rowIndex), rowIndex - 1), rowIndex);
		// Moving the selection fires the listener, which loads whatever object is now at that
		// index.
		objectTable.setRowSelectionInterval(rowIndex -1, rowIndex - 1);
	}
	
	public void moveDownRow() {
		int rowIndex = objectTable.getSelectedRow();
		// Returns when nothing is selected or when the last row is selected.
		if(rowIndex >= (myModel.getRowCount() - 1) || rowIndex <= -1) return;
		myModel.setRowAt(myModel.setRowAt(myModel.getRowAt(rowIndex), rowIndex + 1), rowIndex);
		objectTable.setRowSelectionInterval(rowIndex + 1, rowIndex + 1);
	}
	
	public void removeTableRow() {
		int rowIndex = objectTable.getSelectedRow();
        if(myModel.getRowCount() == 0 || rowIndex <= -1) return;
		myModel.removeRow(rowIndex);
        if(myModel.getRowCount() == 0) return;
		// If the last row was removed, the new last row is selected; otherwise the row that moved
		// into the freed index is selected. For example, with 3 rows, removing index 2 selects
		// index 1, while removing index 0 selects the new index 0.
		if(rowIndex == myModel.getRowCount())
		    objectTable.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
        else
    	    objectTable.setRowSelectionInterval(rowIndex, rowIndex);	
    }

	public void removeAllTableRows() {
        myModel.removeAllRows();
    }
	
	public void duplicateRow() {
		int rowIndex = objectTable.getSelectedRow();
        if(myModel.getRowCount() == 0 || rowIndex <= -1) return;
        // The copy takes the name and distance only. The distance is held as a formatted string,
        // so it is parsed back into a Double. Status, Strehl and transmission start out blank, and
        // the copy is added at the end of the table.
        addTableRow("",(String)myModel.getValueAt(rowIndex, 1),Double.valueOf((String)myModel.getValueAt(rowIndex, 2)),"","");
    	objectTable.setRowSelectionInterval(rowIndex, rowIndex);	
	}

	public void addTableRow(String status, String name, Double dist, String strehl, String trans) {
    	myModel.addRow(status, name, dist, strehl, trans);
       
    }
  
	public void updateRowStatus(int rowIndex, String status) {
		myModel.setValueAt(status, rowIndex, 0);
	}
	
	public void updateRowName(int rowIndex, String name) {
	    myModel.setValueAt(name, rowIndex, 1);
	}
	
	public void updateRowDistance(int rowIndex, Double dist) {
		// The US symbols force a dot as the decimal separator whatever the default locale. For
		// example, 1234.5 becomes "1234.50" and 3.14159 becomes "3.14".
		DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
        myModel.setValueAt(df.format(dist).toString(), rowIndex, 2);
	}
	
	public void updateRowStrehl(int rowIndex, String strehl) {
	    myModel.setValueAt(strehl, rowIndex, 3);
	}
	
	public void updateRowTransmission(int rowIndex, String transmission) {
	    myModel.setValueAt(transmission, rowIndex, 4);
	}
	
	public void clear(int rowIndex) {
		JnpsMETA_OBJECT metaObj = (JnpsMETA_OBJECT)objectList.elementAt(rowIndex);
		// Throws away the object's results: it is marked modified and its performance and AO
		// configuration are cleared, so the row then shows status "M" and "***" for Strehl and
		// transmission.
		metaObj.setModified();
		metaObj.getPerformance().clear();
		metaObj.getAoConfig().clear();
		// If current meta object set corresponding panels
		if(getSelectedRowIndex() == rowIndex) {
			// Configure the performance panel
			perfPanel.setPerformance(metaObj);
			perfPanel.updatePanel();
			// Configure the main panel
			mainPanel.updatePanel();
			
			// Cancel seeing mode if enabled and non LGS case
			if(metaObj.getRefObject().isSeeingEnhancerEnabled()) {
				// Seeing enhancer mode is kept only when the WFS value is exactly "LGS". Otherwise
				// it is switched off, and the row gets back the object's real name and distance.
				if(!(aoConfigWindow.getWFSValue().compareTo("LGS") == 0)) {
					metaObj.getRefObject().setSeeingEnhancerValue(false);
			        updateRowName(rowIndex, metaObj.getRefObject().getIDValue());
    				updateRowDistance(rowIndex, Double.valueOf(metaObj.getRefObject().getDistanceValue()));
    				refObjPanel.updatePanel();
    				refObjPanel.setChanged(false);
				}
			}
		}
		updateRowStatus(rowIndex, "M");
		updateRowStrehl(rowIndex, "***");
		updateRowTransmission(rowIndex, "***");
	}
	
	public void checkSeeingEnhancerMode(int rowIndex) {
		
		// Runs the same seeing enhancer check as clear, but clears no results and refreshes no
		// panels.
		JnpsMETA_OBJECT metaObj = (JnpsMETA_OBJECT)objectList.elementAt(rowIndex);
		
		// Cancel seeing mode if enabled and non LGS case
		if(getSelectedRowIndex() == rowIndex) {
			if(metaObj.getRefObject().isSeeingEnhancerEnabled()) {
				if(!(aoConfigWindow.getWFSValue().compareTo("LGS") == 0)) {
					metaObj.getRefObject().setSeeingEnhancerValue(false);
			        updateRowName(rowIndex, metaObj.getRefObject().getIDValue());
    				updateRowDistance(rowIndex, Double.valueOf(metaObj.getRefObject().getDistanceValue()));
				}
			}
		}

	}
	
	// Ask whether to save the modified reference object characteristics or cancel them
	
	private void handleObjectSelection() {
		
		int answer = -1;
		String message;
		
		// With one object or no pending edits, no dialog is shown and answer 1 means the changes
		// are not applied. A closed dialog returns a negative value and is handled the same way.
		if(refObjPanel.isChanged() && (objectList.size() > 1)) {
		
			Object[] options = {"Modify reference object","Cancel changes"};
			
			// Check if reference settings need to be optimized or not
			if(currentMetaObject.isOptimized() == Boolean.TRUE && refObjPanel.optimRequired()) { 
				// This text is used when the object already has optimized results that the edits
				// would invalidate.
				message = "The AO configuration for this reference object has been\n" +
			  	   	   	  "previously optimized, and changing its characteristics\n" +
			  	   	   	  "will require to ask for a new optimization.\n\n" +
			  	   	   	  "Do you want to proceed or cancel your changes ?";
			} else {
				message = "The characteristics of this reference object have been\n" +
		   	   	  		  "modified, but not updated yet.\n\n" +
		   	   	  		  "Do you want to update it or cancel your changes ?";
			}

		    answer = JOptionPane.showOptionDialog(parentFrame, 
		    								      message, 
		                                          "Modify reference object ",
		                                          JOptionPane.YES_NO_OPTION,
		                                          JOptionPane.WARNING_MESSAGE,
		                                          null,
		                                          options,
		                                          options[0]);
	    } else {
	    	answer = 1;
	    }
	    
	    // Answer 0 is the first option, "Modify reference object".
	    if(answer == 0) {
	    	
	    	// Clear the previous modified optimized results
	    	if(currentMetaObject.isOptimized() == Boolean.TRUE && refObjPanel.optimRequired())
				clear(currentRow);
	    	
	    	refObjPanel.updateRefObject();

	    	if(!(refObjPanel.getRefObject().isSeeingEnhancerEnabled())) {
	    		updateRowDistance(currentRow, Double.valueOf(refObjPanel.getRefObject().getDistanceValue()));
	    		updateRowName(currentRow, refObjPanel.getRefObject().getIDValue());
	    	} else {
	    		// In seeing enhancer mode the row shows a fixed label and a distance of 0.00 in
	    		// place of the object's own name and distance.
	    		updateRowDistance(currentRow, Double.valueOf(0.0));
	    		updateRowName(currentRow, "Seeing Enhancer Mode");	
	    	}
	    	
	    }
		
	}
	
	// Dealing with columns
	
	private void initColumnSizes(JTable table, ObjectTableModel model) {
		TableColumn column = null;
	    Component comp = null;
		int headerWidth = 0;
	    int cellWidth = 0;
	    Object[] longValues = model.longValues;

	    // Each column width comes from the renderer's preferred width for that column's longest
	    // sample value in longValues.
	    for (int i=0; i<5; i++) {
	    	column = table.getColumnModel().getColumn(i);
	
	    	comp = table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent(
	    			table, longValues[i],false, false, 0, i);
	    	cellWidth = comp.getPreferredSize().width;
	    	column.setPreferredWidth(Math.max(headerWidth, cellWidth));
	    }

	 }

	// Inner class used to add items in the object table
	
	class ObjectTableItem {
		/**
		 * Holds exactly one value for each of the five columns, in column order.
		 */
		private Object data[] = new Object[5];
	    public ObjectTableItem(String status, String name, String distance, String strehl, String transmission) {
	       data[0] = status;
	       data[1] = name;
	       data[2] = distance;
	       data[3] = strehl;
	       data[4] = transmission;
	    }
	    public Object elementAt(int index) {
	    	// An index outside 0 to 4 throws instead of reading past the columns.
	    	if(index>=0 && index <=4) return data[index];
	    	else throw new ArrayIndexOutOfBoundsException(index);
	    }

	    public void setElementAt(Object value, int index) {
			if(index>=0 && index <=4) 
				data[index] = value;
			else 
				throw new ArrayIndexOutOfBoundsException(index);
	    }
	}

	// Inner class describing informations contained by the table
	
	class ObjectTableModel extends AbstractTableModel {
	    private static final long serialVersionUID = -3480023079353361626L;
	    private final String[] columnNames; // Name of columns
	    public final Object[] longValues; // Values for column sizing
	    /**
	     * Starts with a capacity of one and grows by one element at a time.
	     */
	    private Vector vecData = new Vector(1,1); // Vector of objects
	    
	    public ObjectTableModel() {
	      super();
	      columnNames = new String[]{"Status","Name","Distance", "Sr (%)", "T (%)"};
	      longValues = new Object[]{"M", "AAAAAAAAAAAAAA", "####.####", "99.99", "99.99"};
	      // A placeholder row so that getColumnClass has a value to read before any real row is
	      // added.
	      vecData.addElement(new ObjectTableItem(" ", "Dummy", "", "", ""));
	    }

	    public void removeRow(int rIdx) throws ArrayIndexOutOfBoundsException {
  		  vecData.removeElementAt(rIdx);
  		  fireTableRowsDeleted(rIdx, rIdx);
	    }

	    public void removeAllRows() {
	        int size = getRowCount();
	        // An empty model returns early so that no deletion event is fired for the range 0 to
	        // -1.
	        if(size==0) return;
	        vecData.removeAllElements();
	        fireTableRowsDeleted(0, size-1);
		}

	    public void addRow(String status, String name, Double distance, String strehl, String transmission) {
	    	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	    	// The distance is stored as text with two decimals, matching the format of
	    	// updateRowDistance.
	    	vecData.addElement(new ObjectTableItem(status, name, df.format(distance).toString(), strehl, transmission));
	    	fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
	      
	    }    
	      
	    public int getRowCount() {
	    	return vecData.size(); 
	    }
	      
	    public int getColumnCount() {
	    	return columnNames.length; 
	    }
	      
	    public ObjectTableItem getRowAt(int rIdx) {
	    	return (ObjectTableItem)vecData.elementAt(rIdx);
	    }

	    public ObjectTableItem setRowAt(ObjectTableItem row, int rIdx) {
	    	ObjectTableItem tmpRow = (ObjectTableItem)vecData.elementAt(rIdx);
	    	vecData.setElementAt(row, rIdx);
	    	fireTableRowsUpdated(rIdx, rIdx);
	    	// Returning the replaced row is what lets the move methods swap two rows in a single
	    	// expression.
	    	return tmpRow;
	    }
	    
	    public Object getValueAt(int rIdx, int cIdx) {
	    	return ((ObjectTableItem)vecData.elementAt(rIdx)).elementAt(cIdx);
	    }
	     
	    public void setValueAt(Object value, int rIdx, int cIdx) {
	    	((ObjectTableItem)vecData.elementAt(rIdx)).setElementAt(value, cIdx);
	        this.fireTableCellUpdated(rIdx, cIdx);
	    }

	    public Class getColumnClass(int cIdx) {
	    	// The class is taken from whatever value row 0 holds in that column.
	    	return this.getValueAt(0,cIdx).getClass(); 
	    }

	    public String getColumnName(int cIdx) {
	    	return columnNames[cIdx];
	    }
	    
	}

}
