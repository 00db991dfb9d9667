/*
 * Opens a file-open dialog on construction and prints the chosen file's path if the user approves.
 */
package gui;

import javax.swing.JFileChooser;

public class test extends JFileChooser {

	test(){
		super("test");
		if(showOpenDialog(null)==APPROVE_OPTION)
			System.out.println(this.getSelectedFile().getPath());
	}
	
	public static void main(String [] s){
		new test();
	}
}
