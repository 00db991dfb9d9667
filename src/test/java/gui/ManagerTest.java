package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dx7.SetOfVoices;
import dx7.Voice;

import general.Setup;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rwmidi.DX7StandIn;
import support.Swing;

public class ManagerTest {

	private Manager manager;

	@Before
	public void start() {
		Swing.onEdt(() -> manager = new Manager());
	}

	@After
	public void stop() {
		Swing.onEdt(() -> {
			// Teardown is skipped when a test has already disposed the window, as the closing test
			// does.
			if (!manager.isDisplayable()) return;
			manager.midi.goHome();
			manager.dispose();
		});
	}

	private DefaultMutableTreeNode lastSet() {
		// The newest set is the last child of the tree's root, because each added set is appended
		// there.
		return (DefaultMutableTreeNode) manager.tree.getRoot().getLastChild();
	}

	private Voice select(int set, int voice) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) manager.tree.getRoot().getChildAt(set);
		// A negative voice index selects the set node itself, and the method then returns null.
		if (voice >= 0) node = (DefaultMutableTreeNode) node.getChildAt(voice);
		final TreePath path = new TreePath(node.getPath());
		// The selection is set on the event thread, as Swing components expect.
		Swing.onEdt(() -> manager.tree.getTree().setSelectionPath(path));
		return voice >= 0 ? (Voice) node.getUserObject() : null;
	}

	private static File saved(dx7.DX7Element el, String suffix) throws Exception {
		File f = File.createTempFile("dump", suffix);
		f.deleteOnExit();
		el.saveFile(f.getPath());
		return f;
	}

	@Test
	public void startsOnTheStandInPortsWithTheirNamesInTheTitle() {
		assertTrue(manager.getTitle(), manager.getTitle().matches(".*in: DX7 stand-in 0.*out: DX7 stand-in 0"));
		assertEquals(1, manager.tree.getRoot().getChildCount());
		assertEquals(32, manager.tree.getRoot().getChildAt(0).getChildCount());
	}

	@Test
	public void midiOptionListsTheDevicesAndExits() throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "gui.Manager", "-midi")
				.redirectErrorStream(true).start();
		List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.toList());
		assertEquals(0, p.waitFor());
		assertEquals("Midi Input Devices:", lines.get(0));
		assertTrue(lines.toString(), lines.containsAll(Arrays.asList("0: DX7 stand-in 0", "15: DX7 stand-in 15", "Midi Output Devices:")));
	}

	@Test
	public void selectingAVoiceSendsItsDumpAndPreviewsIt() {
		// Clearing the selection first makes selecting voice 4 a real change, which prints the
		// dump sent for it, here an init voice.
		manager.tree.getTree().clearSelection();
		String shown = Swing.output(() -> select(0, 4));
		assertEquals("voice INIT VOICE", shown.trim());
		Voice vc = (Voice) manager.tree.getSelectedItem();
		assertSame(vc, manager.voicePreview.algorithm.voice);
		// With a set selected, the preview falls back to the manager's dummy voice.
		select(0, -1);
		assertSame(manager.dummy, manager.voicePreview.algorithm.voice);
	}

	@Test
	public void copyThenPasteCopiesTheVoiceBytes() {
		Voice source = select(0, 0);
		source.setAllValue(Voice.createRandomVoice().allToByte());
		manager.copy();
		Voice target = select(0, 1);
		manager.paste();
		assertArrayEquals(source.allToByte(), target.allToByte());
		// Paste copies the bytes into the target instead of putting the source object in its
		// place, and it marks the set as changed.
		assertNotSame(source, target);
		assertTrue(manager.changedSets.contains(((DefaultMutableTreeNode) manager.tree.getRoot().getChildAt(0)).getUserObject()));
	}

	@Test
	public void rootPopupAddsANewEmptySet() {
		RootPopup popup = new RootPopup(manager);
		// Component 0 of the root popup is the new-set entry, and the new set comes with 32 voice
		// nodes.
		Swing.onEdt(((JMenuItem) popup.getComponent(0))::doClick);
		assertEquals(2, manager.tree.getRoot().getChildCount());
		assertEquals("New set", lastSet().getUserObject().toString());
		assertEquals(32, lastSet().getChildCount());
	}

	@Test
	public void aSetDumpFromTheDX7AddsSysexReceived() throws Exception {
		SetOfVoices sent = SetOfVoices.generateRandomSet();
		File file = saved(sent, ".vcs");
		// A bank dump that arrives unasked is added as a new set named "Sysex_Received", after a
		// dialog of that title is confirmed.
		Thread ok = Swing.press("Sysex_Received", "OK");
		DX7StandIn.command(file.getPath());
		Swing.join(ok);
		assertEquals("Sysex_Received", lastSet().getUserObject().toString());
		assertArrayEquals(sent.allToByte(), ((SetOfVoices) lastSet().getUserObject()).allToByte());
		assertEquals(32, lastSet().getChildCount());
	}

	@Test
	public void aVoiceDumpWhileWaitingLandsInTheSelectedVoice() throws Exception {
		Voice sent = Voice.createRandomVoice();
		sent.setName("RECEIVED");
		File file = saved(sent, ".vc");
		Voice target = select(0, 2);
		// Without a pending request, a voice dump prints nothing and leaves the selected voice as
		// it was.
		String noDump = Swing.output(() -> DX7StandIn.command(file.getPath()));
		assertEquals("", noDump);
		assertFalse(Arrays.equals(sent.allToByte(), target.allToByte()));

		// Asking to receive raises a question that is answered Yes, and then a "Receive" dialog
		// waits for the dump. The dialog that confirms the dump carries the voice's name, and the
		// Receive dialog closes afterwards.
		Thread yes = Swing.press("?", "Yes");
		Swing.later(manager::waitForVoiceSysexMessage);
		Swing.join(yes);
		Swing.waitFor(() -> Swing.dialog("Receive") != null);
		Thread ok = Swing.press("RECEIVED", "OK");
		DX7StandIn.command(file.getPath());
		Swing.join(ok);
		assertArrayEquals(sent.allToByte(), target.allToByte());
		Swing.waitFor(() -> Swing.dialog("Receive") == null);
	}

	@Test
	public void recentFilesListTheSetupsFilesAndOpenThemAsNewSets() throws Exception {
		SetOfVoices set = SetOfVoices.generateRandomSet();
		File file = saved(set, ".vcs");
		// Setup.lastFiles is replaced, so the rebuilt recent menu must list exactly these two
		// paths in order; the first exists, the second is only a name.
		Setup.lastFiles.clear();
		Setup.lastFiles.add(file.getPath());
		Setup.lastFiles.add("other.vcs");
		Menu menu = (Menu) manager.getJMenuBar();
		menu.updateFileList();
		// The recent menu is the first item of the first menu, as Menu adds it.
		JMenu recent = (JMenu) menu.getMenu(0).getItem(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < recent.getItemCount(); i++) names.add(recent.getItem(i).getText());
		assertEquals(Setup.lastFiles, names);

		Swing.onEdt(recent.getItem(0)::doClick);
		// Opening a recent file adds a new set named after the file.
		assertEquals(file.getName(), lastSet().getUserObject().toString());
		assertArrayEquals(set.allToByte(), ((SetOfVoices) lastSet().getUserObject()).allToByte());
	}

	@Test
	public void closingAsksToSaveCancelKeepsTheWindowAndQuitWritesTheIni() throws Exception {
		select(0, 0).setAllValue(Voice.createRandomVoice().allToByte());
		// The set is marked as changed so that closing asks about saving it.
		manager.changedSets.add((SetOfVoices) ((DefaultMutableTreeNode) manager.tree.getRoot().getChildAt(0)).getUserObject());
		WindowEvent closing = new WindowEvent(manager, WindowEvent.WINDOW_CLOSING);

		Thread cancel = Swing.press("Save changes", "Cancel");
		Swing.later(() -> manager.dispatchEvent(closing));
		Swing.join(cancel);
		// The empty task waits until the cancelled close has been handled before the window is
		// checked.
		Swing.onEdt(() -> {});
		assertTrue(manager.isShowing());

		Setup.lastFiles.clear();
		Setup.lastFiles.add("a.vcs");
		components.FileChooser.setLastDir("somewhere");
		Thread no = Swing.press("Save changes", "No");
		Swing.later(() -> manager.dispatchEvent(closing));
		Swing.join(no);
		// No quits without saving; the window is disposed some time after the answer, hence the
		// poll.
		Swing.waitFor(() -> !manager.isDisplayable());

		// The Setup fields are overwritten with other values first, so only loadIni can bring back
		// ports 0, the chooser's last directory and the recent list that the quit wrote.
		Setup.in = Setup.out = 5;
		Setup.lastDir = "";
		Setup.lastFiles.clear();
		Setup.loadIni();
		assertEquals(0, Setup.in);
		assertEquals(0, Setup.out);
		assertEquals("somewhere", Setup.lastDir);
		assertEquals(Arrays.asList("a.vcs"), Setup.lastFiles);
	}

	private static JMenuItem item(javax.swing.JPopupMenu popup, String text) {
		for (java.awt.Component c : popup.getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		// A missing item fails the test with the text that was searched for.
		throw new AssertionError(text);
	}

	@Test
	public void theVoicePopupLoadsAVoiceFileAndSavesTheVoiceAs() throws Exception {
		Voice sent = Voice.createRandomVoice();
		File file = saved(sent, ".vc");
		Voice target = select(0, 6);
		SingleVoicePopup popup = new SingleVoicePopup(manager);
		byte[] before = target.allToByte();
		byte[] dump = sent.getSysexMessage();
		dump[161]++; // wrong checksum: the error is shown, the voice and its node stay
		File bad = File.createTempFile("bad", ".vc");
		bad.deleteOnExit();
		java.nio.file.Files.write(bad.toPath(), dump);
		Thread chooser = Swing.choose(bad);
		Thread ok = Swing.press("Error", "OK");
		Swing.later(item(popup, "Load...")::doClick);
		Swing.join(chooser);
		Swing.join(ok);
		Swing.onEdt(() -> {});
		assertArrayEquals(before, target.allToByte());
		// The tree node must still hold the same voice object after the failed load.
		assertSame(target, ((DefaultMutableTreeNode) manager.tree.getRoot().getChildAt(0).getChildAt(6)).getUserObject());

		chooser = Swing.choose(file);
		Swing.later(item(popup, "Load...")::doClick);
		Swing.join(chooser);
		Swing.onEdt(() -> {});
		assertArrayEquals(sent.allToByte(), target.allToByte());

		File copy = new File(file.getParentFile(), "copy-" + file.getName());
		copy.deleteOnExit();
		chooser = Swing.choose(copy);
		Swing.later(item(popup, "Save as...")::doClick);
		Swing.join(chooser);
		// The poll waits for a whole voice dump on disk before comparing.
		Swing.waitFor(() -> copy.length() == Voice.SYX_MSG_SIZE);
		assertArrayEquals(sent.getSysexMessage(), java.nio.file.Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void theSetPopupSavesSendsAndDeletesTheSet() throws Exception {
		select(0, -1);
		SetOfVoices set = (SetOfVoices) manager.tree.getSelectedItem();
		SetPopup popup = new SetPopup(manager);
		File file = File.createTempFile("set", ".vcs");
		// The temp file is deleted so Save as writes it anew; its path then heads Setup.lastFiles.
		file.delete();
		file.deleteOnExit();
		Thread chooser = Swing.choose(file);
		Swing.later(item(popup, "Save as...")::doClick);
		Swing.join(chooser);
		Swing.waitFor(() -> file.length() == 4104);
		assertEquals(Arrays.asList(file.getPath()), Setup.lastFiles.subList(0, 1));

		String shown = Swing.output(() -> Swing.onEdt(item(popup, "Send to DX7")::doClick));
		// Send prints the bank with its first voice's trimmed name followed by a comma.
		assertTrue(shown, shown.startsWith("bank of 32 voices: " + set.voice[0].toString().trim() + ","));

		// a save that fails keeps the set marked as changed
		manager.changedSets.add(set);
		file.delete();
		// A directory in the file's place makes the save fail with an Error dialog.
		file.mkdir();
		Thread error = Swing.press("Error", "OK");
		Swing.later(item(popup, "Save")::doClick);
		Swing.join(error);
		Swing.onEdt(() -> {});
		file.delete();
		assertEquals(Arrays.asList(set), manager.changedSets);

		// No to the delete question keeps the set and its mark
		Thread no = Swing.press("?", "No");
		Swing.later(item(popup, "Delete")::doClick);
		Swing.join(no);
		Swing.onEdt(() -> {});
		assertEquals(Arrays.asList(set), manager.changedSets);

		Thread yes = Swing.press("?", "Yes");
		Swing.later(item(popup, "Delete")::doClick);
		Swing.join(yes);
		Swing.onEdt(() -> {});
		// Yes removes the set, and the tree's root is left with no children.
		assertEquals(0, manager.tree.getRoot().getChildCount());
	}

	@Test
	public void computerKeysPlayTheOnScreenKeyboard() {
		java.awt.event.KeyEvent press = new java.awt.event.KeyEvent(manager, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a');
		java.awt.event.KeyEvent release = new java.awt.event.KeyEvent(manager, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a');
		String played = Swing.output(() -> Swing.onEdt(() -> {
			// The manager's key listeners are called directly on the event thread with a press and
			// release of A, so no focus is needed.
			for (java.awt.event.KeyListener l : manager.getKeyListeners()) l.keyPressed(press);
			for (java.awt.event.KeyListener l : manager.getKeyListeners()) l.keyReleased(release);
		}));
		// key 0 of the keyboard, transposed by the default four octaves
		assertEquals("note on 48 90|note off 48|", played.replace(System.lineSeparator(), "|"));
	}

	@Test
	public void savingEditorChangesTwiceMarksTheVoicesSetOnce() {
		Voice vc = select(0, 3);
		// editVoice opens a VoiceEd window; it is found among the showing windows, and its File
		// menu's "Save changes" is clicked twice.
		Swing.output(() -> Swing.onEdt(() -> manager.editVoice(vc)));
		lansaVex.VoiceEd ed = (lansaVex.VoiceEd) Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof lansaVex.VoiceEd && w.isShowing()).findFirst().get();
		JMenu file = ed.getJMenuBar().getMenu(0);
		JMenuItem save = (JMenuItem) Arrays.stream(file.getMenuComponents())
				.filter(c -> c instanceof JMenuItem && "Save changes".equals(((JMenuItem) c).getText())).findFirst().get();
		Swing.output(() -> Swing.onEdt(() -> { save.doClick(); save.doClick(); }));
		Swing.onEdt(ed::dispose);
		// The two saves leave the voice's set in changedSets exactly once.
		assertEquals(Arrays.asList(((DefaultMutableTreeNode) manager.tree.getRoot().getChildAt(0)).getUserObject()), manager.changedSets);
	}

	/** drags the selected voice over the given voices of set 0, leaving the tree between them, and drops it */
	private void drag(boolean overwrite, int... over) {
		java.awt.dnd.DropTarget dt = manager.tree.getTree().getDropTarget();
		java.awt.Point at = null;
		for (int v : over) {
			if (at != null) Swing.onEdt(() -> dt.dragExit(new java.awt.dnd.DropTargetEvent(dt.getDropTargetContext())));
			// Row v + 2 is voice v, since rows 0 and 1 are taken by the root and set 0; for
			// example, voice 5 is row 7.
			java.awt.Rectangle r = manager.tree.getTree().getRowBounds(v + 2);
			at = new java.awt.Point(r.x + 5, r.y + r.height / 2);
			java.awt.dnd.DropTargetDragEvent e = new java.awt.dnd.DropTargetDragEvent(dt.getDropTargetContext(), at,
					java.awt.dnd.DnDConstants.ACTION_MOVE, java.awt.dnd.DnDConstants.ACTION_MOVE);
			Swing.output(() -> Swing.onEdt(() -> { dt.dragEnter(e); dt.dragOver(e); }));
		}
		java.awt.dnd.DropTargetDropEvent drop = new java.awt.dnd.DropTargetDropEvent(dt.getDropTargetContext(), at,
				java.awt.dnd.DnDConstants.ACTION_MOVE, java.awt.dnd.DnDConstants.ACTION_MOVE);
		// Every dragged voice is named INIT VOICE in the test, so the overwrite question is found
		// by that title whatever the target.
		Thread answer = Swing.press("INIT VOICE", overwrite ? "Yes" : "No");
		Swing.later(() -> dt.drop(drop));
		Swing.join(answer);
		Swing.onEdt(() -> {});
	}

	@Test
	public void draggingAVoiceOntoAnotherCopiesItAfterTheQuestion() {
		Voice[] v = new Voice[6];
		for (int i = 0; i < v.length; i++) {
			v[i] = select(0, i);
			v[i].setAllValue(Voice.createRandomVoice().allToByte());
			v[i].setName("INIT VOICE");
		}
		byte[] first = v[0].allToByte(), third = v[3].allToByte();
		select(0, 0);
		// Answering No leaves voice 1 different from voice 0.
		drag(false, 1);
		assertFalse(Arrays.equals(first, v[1].allToByte()));
		// the next drag copies its own source, not the one refused before
		select(0, 3);
		drag(true, 4);
		assertArrayEquals(third, v[4].allToByte());
		// leaving the tree and coming back keeps the source
		select(0, 0);
		// Dragging voice 0 over voice 2, out of the tree and onto voice 5 copies voice 0 there.
		drag(true, 2, 5);
		assertArrayEquals(first, v[5].allToByte());
	}
}
