/*
 * Builds the Swing main window of a DX7 voice librarian: a combo box holding a set of voices, a
 * separator and the set's individual voices, plus buttons to save, load, send, receive and show an
 * about text. The constructor chooses MIDI input and output ports, wires the button listeners and
 * opens the ports with this window as the input's event handler. Loading and saving go through the
 * selected DX7Element, and sending writes its sysex to the output. Receiving sets waitforrecive
 * while a modal dialog is open, so that sysexReceived accepts the next dump and then hides that
 * dialog through the shared messageBox.
 */
package gui;

import Messages.ErrorMessages;
import Messages.Message;

import dx7.DX7Element;
import dx7.SavenLoad;
import dx7.SetOfVoices;
import dx7.Voice;

import calviRo.Controller;
import calviRo.Loader;
import calviRo.MidiEventHandler;
import calviRo.MidiInput;
import calviRo.MidiInputDevice;
import calviRo.MidiOutput;
import calviRo.MidiOutputDevice;
import calviRo.Note;
import calviRo.SysexMessage;

import java.awt.FlowLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Main class for the DocktorLibrarian X7 program.
 *
 */
public class DX7io extends JFrame implements MidiEventHandler {

    /**
     * The set shown at combo index 0; its voice array is also the combo box's initial content.
     */
    protected SetOfVoices sov = new SetOfVoices(Message.newSet() + ":");
    protected static final boolean debug = false;
    /**
     * A negative value makes the constructor ask the user for a port; otherwise it is used
     * directly as the device index.
     */
    public static int default_in = -1;		//input device (override)
    public static int default_out = -1;		//output device (override)
    protected JPanel jp = new JPanel();
    /**
     * The dialog most recently opened by msg or chooseMIDIPort; sysexReceived hides it to end the
     * receive wait.
     */
    protected JDialog messageBox;
    protected MidiInput input;
    protected MidiOutput output;
    protected Box box = new Box(BoxLayout.Y_AXIS);		//storage space for all components
    protected JButton savefile;
    protected JButton loadfile;
    protected JButton send;
    protected JButton about;
    protected JButton receive;
    protected TextArea txt;
    /**
     * The element that save, load, send and receive act on; null when the selection is not a
     * DX7Element.
     */
    protected DX7Element current_item = null;
    /**
     * True only while btn_receive's waiting dialog is open; sysexReceived returns at once while it
     * is false.
     */
    protected boolean waitforrecive = false;
    protected JComboBox listofvoices = new JComboBox(sov.voice);
    /**
     * Shared by the load and save choosers so each opens in the directory of the last approved
     * choice.
     */
    protected File lastDir = null;
	private boolean showText;

    /**
     * constructor of DX7io create gui, load in ports and start the midi watcher
     *
     * @param title text for the titel bar/window
     * @param showText enables the text output of all parameter
     */
    protected DX7io(String title, boolean showText) throws
            ClassNotFoundException, InstantiationException, IllegalAccessException {
    
		this.showText = showText;
		try {
			this.setIconImage(ImageIO.read(DX7io.class.getResource("/icon.gif")));
		}
		catch(Throwable e){}
		
		try {
            // Copies the bytes of the bundled INIT VOICE into every voice of the set; if that
            // fails the voices keep their constructed values.
            Voice init_voice = SavenLoad.loadVoice(DX7io.class.getResourceAsStream("/INIT VOICE.vc"));
            for (Voice v : sov.voice)
                v.setAllValue(init_voice.allToByte());
        } catch (Throwable ex) {
        }

        // Each port index comes from the user's pick in the device list unless default_in or
        // default_out overrides it.
        int in;
        if (default_in < 0) {
            MidiInputDevice[] il = Loader.instance().getInputDevices();
            in = chooseMIDIPort(Message.midiChooseInput(), "", il);
        } else
            in = default_in;

        int out;
        if (default_out < 0) {
            MidiOutputDevice[] ol = Loader.instance().getOutputDevices();
            out = chooseMIDIPort(Message.midiChooseOutput(), "", ol);
        } else
            out = default_out;


        setResizable(false);					//do not allow window to be resized

        txt = new TextArea();
        savefile = new JButton(Message.saveVoice());
        loadfile = new JButton(Message.loadVoice());
        send = new JButton(Message.sendToDX7());
        about = new JButton(Message.about());
        receive = new JButton(Message.receive());
        // The set goes to index 0 and a separator string to index 1, so the first voice sits at
        // index 2 and becomes the initial current_item.
        listofvoices.insertItemAt(sov, 0);
        listofvoices.insertItemAt("------------", 1);
        current_item = (DX7Element) listofvoices.getItemAt(2);

        //configure Buttons and components of gui
        jp.setLayout(new FlowLayout());
        jp.add(listofvoices);
        jp.add(savefile);
        jp.add(loadfile);
        jp.add(send);
        jp.add(receive);
        jp.add(about);
        // The text area is only part of the window when showText is set; clearTxt and every
        // refresh check the same flag.
        if (showText)
            box.add(txt);
        box.add(jp);
        this.add(box);
        this.setVisible(true);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		
		
		
        savefile.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_savefile(evt);
            }
        });
		
        // Load, receive and selection handlers call pack afterwards because new text can change
        // the window's size.
        loadfile.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_loadfile(evt);
                pack();
            }
        });
		
        send.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_send(evt);
            }
        });
		
        about.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_about(evt);
            }
        });
		
        receive.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_receive(evt);
                pack();
            }
        });
		
        listofvoices.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                list_selected(evt);
                pack();
            }
        });
		
        // Any failure here, such as a default_in of 5 with only two input devices, shows an error
        // and exits with status 1.
        try {
            input = Loader.instance().getInputDevices()[in].createInput(this);
            output = Loader.instance().getOutputDevices()[out].createOutput();
        } catch (Exception ex) {
            msg(Message.errorHeader(), ErrorMessages.midiOpeningError() + ": " + ex.toString(), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        super.setTitle(title +
                " I=" + input.getName() +
                " O=" + output.getName());				//modify title
		
		
		
        addWindowListener(new WindowAdapter() {

            @Override
			public void windowClosing(WindowEvent e) {
                // Each port is closed in its own try block so that one failure still lets the
                // others close.
                setTitle("closing midiports...");
                try {
                    output.closeMidi();
                } catch (Throwable ex) {}
                try {
                    input.closeMidi();
                } catch (Throwable ex) {}
                try {
                    input.close();
                } catch (Throwable ex) {}
            }

            @Override
			public void windowClosed(WindowEvent e) {
                // Because the frame is disposed on close, windowClosed follows windowClosing and
                // ends the program.
                System.exit(0);
            }
        });
		
        pack();
    }

    /**
     * Selecting the separator string throws a ClassCastException, which leaves current_item null
     * so the buttons report that nothing is loaded.
     */
    protected void list_selected(ActionEvent evt) {
        try {
            current_item = (DX7Element) listofvoices.getSelectedItem();
            if (current_item != null) {
                clearTxt();
                if (showText) {
                    String text[] = current_item.alltoString();
                    // Inserting from last to first at position 0 keeps the order: for [a, b, c], c
                    // goes in first, then b before it, then a.
                    for (int i = 0; i < text.length; i++)
                        txt.insert(text[text.length - i - 1] + "\n", 0);
                }
            }
        } catch (Throwable ex) {
            current_item = null;
        }
    }

    /**
     * The dialog from msg is modal, so this call blocks until the user closes it or sysexReceived
     * hides it; dumps are only accepted during that time.
     */
    protected void btn_receive(ActionEvent evt) {
        waitforrecive = true;
        msg(Message.waitForDataHeader(), Message.waitForData(), JOptionPane.INFORMATION_MESSAGE);
        waitforrecive = false;
    }

    protected void btn_about(ActionEvent evt) {
        msg(Message.header(), Message.aboutMessage(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Proposes a file name from the element's name and type, e.g. a voice named BRASS 1 becomes
     * "BRASS 1.vc" and a set gets ".vcs"; cancelling changes nothing, and save errors appear in a
     * dialog.
     */
    protected void btn_savefile(ActionEvent evt) {
        if (current_item == null) {
            msg("?", Message.noVoiceLoaded(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        JFileChooser ofd = new JFileChooser();
        if (lastDir != null)
            ofd.setCurrentDirectory(lastDir);
        String extd;
        if (current_item instanceof SetOfVoices) {
            ofd.addChoosableFileFilter(SetOfVoices.voiceFilesExtension);
            extd = "vcs";
        } else {
            ofd.addChoosableFileFilter(Voice.voiceFilesExtension);
            extd = "vc";
        }
        ofd.setSelectedFile(new File(current_item.toString() + "." + extd));
        int ret = ofd.showSaveDialog(this);
        if (ret != JFileChooser.APPROVE_OPTION)
            return;
        lastDir = ofd.getCurrentDirectory();

        // The path is the chooser's selected file.
        String file = ofd.getSelectedFile().getPath();
        try {
            if (file != null)
                current_item.saveFile(file);
        } catch (Throwable ex) {
            msg(Message.errorHeader(), ex.toString(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sends the current element as one sysex message through the opened output; errors are shown,
     * not thrown.
     */
    protected void btn_send(ActionEvent evt) {
        if (current_item == null) {
            msg("?", Message.noVoiceLoaded(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            output.sendSysex(current_item.getSysexMessage());

        } catch (Throwable ex) {
            msg(Message.errorHeader(), ex.toString(), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * load file into GUI file chooser will select a lastDir
     *
     * @param evt the button press that triggered
     */
    protected void btn_loadfile(ActionEvent evt) {
        JFileChooser ofd = new JFileChooser();
        if (lastDir != null)
            ofd.setCurrentDirectory(lastDir);
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "vc; vcs; syx", "vc", "vcs", "syx");
        ofd.addChoosableFileFilter(filter);

        int ret = ofd.showOpenDialog(this);
        if (ret != JFileChooser.APPROVE_OPTION)
            return;
        lastDir = ofd.getCurrentDirectory();

        String filename = ofd.getSelectedFile().getName();
        String file = ofd.getSelectedFile().getPath();

        if (filename.length() > 0) {
            try {
                // When a Voice is selected and SavenLoad.checkFile reports 1 or more, the file is
                // read into a temporary set that is handed, with the current voice, to a
                // Voice_Chooser; otherwise the file loads straight into the current element.
                if ((current_item instanceof Voice) && (SavenLoad.checkFile(file) >= 1)) {			//file holds several voices, load it as a set
                    SetOfVoices tmp = new SetOfVoices(filename);
                    tmp.loadFile(file);
                    new Voice_Chooser(this, Message.choose(), tmp, (Voice) current_item);		//now have to choose wich voice will be loaded
                } else
                    current_item.loadFile(file);
                // A loaded set takes the file name as its name, which the combo box then shows.
                if (current_item instanceof SetOfVoices)
                    ((SetOfVoices) current_item).setName(filename);
                listofvoices.updateUI();
                clearTxt();
                if (showText) {
                    String text[] = current_item.alltoString();
                    for (int i = 0; i < text.length; i++)
                        txt.insert(text[text.length - i - 1] + "\n", 0);
                }
            } catch (Throwable ex) {
                msg(Message.errorHeader(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //---------------------------------------------- MIDI LISTENER ----------------------------------------------
    @Override
	public void noteOnReceived(Note note) {
    }

    /**
     * Note and controller messages are ignored; only sysex dumps are used.
     */
    @Override
	public void noteOffReceived(Note note) {
    }

    /**
     * takes over received sysex data while waiting for a dump
     *
     * @param msg the received messages
     */
    @Override
	public void sysexReceived(SysexMessage msg) {
        if (!waitforrecive)
            return;
        // A 163-byte message is a single voice, and it must not overwrite the set.
        if ((msg.getMessage().length == Voice.SYX_MSG_SIZE) && (current_item == sov)) {			//don´t paste single voice into a set!
            msg(Message.errorHeader(), ErrorMessages.noDestination(), JOptionPane.ERROR_MESSAGE);				//wrong target => abort
            return;
        }
		
        // A set-sized dump always goes into sov, even when a single voice was selected; other
        // lengths go to the current element as they are.
        if ((msg.getMessage().length == SetOfVoices.SYX_MSG_SIZE) && (current_item != sov)) {		//auto detect single/ set
            current_item = sov;																					//reassign current item to the set of voices
        }
		
        try {
            // If setSysexMessage throws, the error is shown and waitforrecive stays set, so a
            // later dump can still be received.
            current_item.setSysexMessage(msg.getMessage());
            listofvoices.updateUI();
            current_item.alltoString();
            clearTxt();
            if (showText) {
                String text[] = current_item.alltoString();
                for (int i = 0; i < text.length; i++)
                    txt.insert(text[text.length - i - 1] + "\n", 0);
            }

            // Hiding the waiting dialog returns control to btn_receive, which then clears
            // waitforrecive before the confirmation shows the element's name.
            messageBox.setVisible(false);
            msg(Message.gotIt(), "'" + current_item.toString() + "'",
                    JOptionPane.INFORMATION_MESSAGE);
            waitforrecive = false;
        } catch (Throwable ex) {
            msg(Message.errorHeader(), "sysexRecived :" + ex.toString(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * remove all text from text box
     */
    private void clearTxt() {
        // Replacing the full length with an empty string empties the area.
        if (showText)
            txt.replaceText("", 0, txt.getText().length());
    }

    /**
     * create message box with option to ok
     *
     * @param title window title
     * @param msg the displayed message
     * @param type the type of the message
     */
    public void msg(String title, String msg, int type) {
        // The dialog from createDialog is modal, so the caller blocks until it closes; keeping it
        // in messageBox lets sysexReceived end the receive wait.
        JOptionPane op = new JOptionPane();
        op.setMessage(msg);
        op.setMessageType(type);
        messageBox = op.createDialog(title);
        messageBox.setVisible(true);
    }

    /**
     * let user choose midi port
     *
     * @param title title of window
     * @param msg message in window
     * @param list list of all available ports
     * @return number of port to open
     */
    public <T> int chooseMIDIPort(String title, String msg, T[] list) {
        // The dialog reopens until an entry is selected, so closing it without a choice just shows
        // it again; the returned index matches the device array the list came from, which the
        // constructor indexes.
        JList jl = new JList<T>(list);							//create box for midi device list
        jl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JOptionPane op = new JOptionPane(msg);
        while (jl.getSelectedIndex() < 0) {					//wait until user clicks
            jl.setAutoscrolls(true);
            op.add(jl, 1);
            messageBox = op.createDialog(title);
            messageBox.setVisible(true);
        }
        return (jl.getSelectedIndex());
    }


    /**
     * Writes each byte as lower-case hex on its own line, keeping only the last two digits: -16
     * gives "fffffff0" and is written as "f0", while 5 is written as "5".
     */
    public static void debugIO(String str, byte[] data) {
        try {
            BufferedWriter bf = new BufferedWriter(new FileWriter(str));
            for (byte b : data) {
                String tmp = Integer.toHexString(b);
                if (tmp.length() > 2)
                    tmp = tmp.substring(tmp.length() - 2, tmp.length());
                bf.write(tmp + "\n");
            }
            bf.close();
        } catch (Throwable ex) {
            System.out.println("debugIO: " + ex);
        }
        System.out.println("debug->" + str + " written.");
    }

    /**
     * redraw the list and the text of the current item
     */
    public void updateEntries() {
        // Performs the same refresh as after loading; with showText set, current_item must not be
        // null because alltoString is called on it.
        listofvoices.updateUI();
        clearTxt();
        if (showText) {
            String[] text = current_item.alltoString();
            for (int i = 0; i < text.length; i++)
                txt.insert(text[text.length - i - 1] + "\n", 0);
        }
    }

    /**
     * Main method checks for midi devices and opens the main window
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Both device lists must be non-empty before the window is built, because the constructor
        // indexes into them with the chosen port; otherwise an error dialog is shown and startup
        // stops.
        try {
            MidiInputDevice[] il = Loader.instance().getInputDevices();
            MidiOutputDevice[] ol = Loader.instance().getOutputDevices();

            if (il.length == 0) {
                JOptionPane.showMessageDialog(null, ErrorMessages.noMidiInputDevice(), Message.errorHeader(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (ol.length == 0) {
                JOptionPane.showMessageDialog(null, ErrorMessages.noMidiOutputDevice(), Message.errorHeader(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            new DX7io(Message.header(), true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
	public void controllerChangeReceived(Controller msg) {
    }
}
