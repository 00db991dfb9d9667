package components;

import general.Resource;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Dialoges {
 /**
  * A null parent centres the dialog on the screen.
  */
 public static void error(String msg)
 {
	 JOptionPane.showMessageDialog(null,msg,"Error",JOptionPane.ERROR_MESSAGE);
 }
 /**
  * Gibt an was der Anwender gewählt hat
  * @param msg = Nachricht
  * @param Title = Titelinformation
  * @return
  */
 public static int confirm(String msg,String Title)
 {
	 // Yes and No buttons show; returns 0 for Yes, 1 for No, -1 when closed.
	 return JOptionPane.showConfirmDialog(null, msg, Title,JOptionPane.YES_NO_OPTION);
 }
 public static int confirm(String msg,String Title,int option)
 {
	 return JOptionPane.showConfirmDialog(null, msg, Title,option);
 }
 public static int confirm(String msg)
 {
	 return JOptionPane.showConfirmDialog(null, msg, "?",JOptionPane.YES_NO_OPTION);
 }
 /**
  * Erstellt eine Nachrichtenbox
  * @param msg = Nachricht
  * @param Title = Titelinformation
  * @param type= DEFAULT_OPTION, ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE oder PLAIN_MESSAGE.
  * @return JDialog
  */
 public static JDialog msgBox(String msg,String Title,int type)
 {
	// The dialog is returned hidden; the caller must make it visible.
	JDialog msgbox;
	JOptionPane op=new JOptionPane();
	op.setMessage(msg);
	op.setMessageType(type);
	msgbox=op.createDialog(Title);
	msgbox.setIconImage(Resource.sdt_icon);
	return msgbox;
 }
}
