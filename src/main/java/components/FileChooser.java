package components;

import general.Messages;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooser {

 /**
  * Shared by save and load dialogs; updated only when the user confirms a file.
  */
 private static File lastDir=null;
 public static FileNameExtensionFilter voiceFilesExtension;
 /**
  * 
  * @param parent = Parent frame
  * @return file = selektiertes File oder <code>null</code> wenn abgebrochen wurde.
  */
 public static File showSaveFileChooser(JFrame parent,String file,FileNameExtensionFilter filter)
 { 
	JFileChooser ofd=new JFileChooser();
	if(lastDir!=null)
	  ofd.setCurrentDirectory(lastDir);
	ofd.addChoosableFileFilter(filter);
	if(file!=null)
	  ofd.setSelectedFile(new File(file));
	
	int ret=0;
	int r;
	do{
		ret=ofd.showSaveDialog(parent);
		// Cancel or error returns null.
		if(ret!=JFileChooser.APPROVE_OPTION) return null;
		// A new file needs no overwrite question.
		if(!ofd.getSelectedFile().exists()) break;
		r=Dialoges.confirm( ofd.getSelectedFile().getName()+Messages.getString("FileChooser.QUESTION_OVERWRITE"));
	}while(r!=JOptionPane.YES_OPTION);
	lastDir=ofd.getCurrentDirectory();
	return ofd.getSelectedFile();
 }
 /**
  * 
  * @param parent  = Parent frame
  * @return file = selektiertes File oder <code>null</code> wenn abgebrochen wurde.
  */
 public static File showSaveFileChooser(JFrame parent,FileNameExtensionFilter filter)
 { 
	return FileChooser.showSaveFileChooser(parent,null,filter);
 }
 /**
  * 
  * @param parent = Parent frame
  * @return file = selektiertes File oder <code>null</code> wenn abgebrochen wurde.
  */
 public static File showLoadFileChooser(JFrame parent,FileNameExtensionFilter filter)
 { 
	JFileChooser ofd=new JFileChooser();
	if(lastDir!=null)
       ofd.setCurrentDirectory(lastDir);
	ofd.addChoosableFileFilter(filter);
	int ret=ofd.showOpenDialog(parent);
	// Cancel or error returns null and leaves lastDir unchanged.
	if(ret!=JFileChooser.APPROVE_OPTION) return null;
	lastDir=ofd.getCurrentDirectory();
	return ofd.getSelectedFile();
 }
 /**
  * Setzt das aktuelle Verzeichniss.
  * @param str = Pfad
  */
 public static void setLastDir(String str)
 {
	 lastDir=new File(str);
 }
 /**
  * 
  * @return das letzte Verzeichniss
  */
 public static String getLastDir()
 {
	 // lastDir starts null, so a directory must have been set or chosen first.
	 return lastDir.getPath();
 }
}
