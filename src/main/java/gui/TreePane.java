/*
 * Shows the loaded DX7 voice sets as a single-selection tree under one root, where each set node
 * holds its voices as children, and keeps the Manager in step with it. Selecting a voice updates
 * the preview and sends that voice's sysex message through the Manager's MIDI link. A right-click
 * opens one of three popups, chosen by whether the hit node is a voice, a set or anything else.
 * Dragging a voice onto another voice copies all its parameter bytes over the target after a
 * confirmation, and the target's set is recorded in the Manager's changed-set list.
 */
package gui;

import components.Dialoges;

import dx7.SetOfVoices;
import dx7.Voice;

import general.Messages;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.DropMode;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePane extends JPanel {
	
	private static final long serialVersionUID = -8491360741485554872L;
	private final JTree tree;
	private DefaultMutableTreeNode root;
	private JScrollPane scroll;
	private Popup vcPop;
	private Popup sovPop;
	private RootPopup rootPop;
	private Manager src;
	/**
	 * While true, setVoicePreview does nothing; addVoiceSet raises it around its own selection
	 * change so the preview is left as it was.
	 */
	private boolean ignoreUpdate = false;
	/**
	 * Item and path that were selected when a drag entered the tree; null when no drag is under
	 * way.
	 */
	private Object dragSource = null;
	private TreePath dragPath = null;
	
	public JTree getTree() {
		return this.tree;
	}
	
	/**
	 * Moves the single selection one row per key press; the lock flag drops further presses until
	 * a release arrives, so a held key moves only one row.
	 */
	private KeyAdapter keyListener = new KeyAdapter() {

		private boolean lock;

		public void scroll(int d) {
			if(tree == null) return;
			int i = 0;
			// With nothing selected, either arrow selects the first row instead of moving.
			if(tree.getSelectionCount() <= 0) {
				tree.setSelectionRow(0);
				tree.scrollRowToVisible(0);
				return;
			}
			// Example: with row 3 selected, Down gives row 4; a move past the first or last row is
			// ignored.
			i = tree.getSelectionRows()[0]+d;
			if(i < 0 || i > tree.getRowCount()-1) return;
			tree.setSelectionRow(i);
			tree.scrollRowToVisible(i);
		}

		@Override
		public void keyPressed(KeyEvent ev) {
			if (lock)
				return;
			lock = true;
			if (ev.getKeyCode() == KeyEvent.VK_UP) {
				scroll(-1);
			}
			if (ev.getKeyCode() == KeyEvent.VK_DOWN) {
				scroll(1);
			}
		}

		@Override
		public void keyReleased(KeyEvent ev) {
			lock = false;
		}
	};

	/**
	 * The constructor does not attach this listener, so arrow keys only work once a caller
	 * registers it on a component.
	 */
	public KeyListener getKeyListener() {
		return this.keyListener;
	}

	TreePane(final Manager src) {

		root = new DefaultMutableTreeNode("DX7 voice sets"); //$NON-NLS-1$

		vcPop = new SingleVoicePopup(src);
		sovPop = new SetPopup(src);
		rootPop = new RootPopup(src);
		this.src = src;
		this.setLayout(new GridLayout());
		tree = new JTree(root);

		scroll = new JScrollPane(tree);
		this.add(scroll);
		tree.setDragEnabled(true);		
		tree.setDropMode(DropMode.USE_SELECTION);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
		// Move-only drop target on the tree itself: the source is remembered on entry, the
		// selection follows the pointer over voice rows, and a drop overwrites the selected voice.
		tree.setDropTarget(new DropTarget(this.tree, DnDConstants.ACTION_MOVE, new DropTargetAdapter(){
			
			@Override
			public void dragEnter(DropTargetDragEvent e){
				// Capture the source only once per entry; at this moment the selection is still
				// the dragged item.
				if(dragSource!=null)return;
				dragSource = getSelectedItem();
				dragPath = tree.getSelectionPath();
			}
			
			@Override
			public void dragExit(DropTargetEvent e){
				// dragOver moved the selection; give it back to the source for the next entry
				tree.setSelectionPath(dragPath);
				dragSource = null;
			}
			
			@Override
			public void dropActionChanged(DropTargetDragEvent e){
				dragSource =null;
			}
			
			@Override
			public void dragOver(DropTargetDragEvent me){
				// Hovering over a set or the root leaves the selection on the last voice hovered,
				// so only a voice can become the drop target.
				TreePath path = tree.getClosestPathForLocation(me.getLocation().x,me.getLocation().y);
				Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
				if(!(o instanceof Voice))return;
				tree.setSelectionPath(path);
			}
			
			@Override
			public void drop(DropTargetDropEvent me) {
				// Any answer but yes ends the drop without copying.
				if(Dialoges.confirm(Messages.getString("TreePane.QUESTION_OVERWRITE"), getSelectedItem().toString())!=JOptionPane.YES_OPTION){dragSource = null; me.dropComplete(false); return;}  //$NON-NLS-1$
				if(dragSource instanceof Voice){
					Voice vc = (Voice)getSelectedItem();
					// Copies every parameter byte of the source into the target voice, then reuses
					// updateSelectedVoice to refresh the tree and mark the target's set as
					// changed.
					vc.setAllValue(((Voice)dragSource).allToByte());
					updateSelectedVoice(vc);
				}
				dragSource = null;
				me.dropComplete(true);
				tree.updateUI();
				};
		}));
		
		// Each selection change previews and sends a voice; any other node resets the preview to
		// the Manager's dummy voice.
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				Object o = getSelectedItem();
				if (o == null)
					return;
				if (o instanceof Voice) {
					Voice vc = (Voice) o;
					setVoicePreview(vc);
					sendSysex(vc);
	
				} else {
					setVoicePreview(null);
				}
			}
		});

		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()||me.getButton()==MouseEvent.BUTTON3) {
	
					// Right-click first moves the selection to the nearest row, so the popup and
					// the Manager actions it calls work on the row under the pointer; this also
					// fires the preview and sysex send.
					TreePath path = tree.getClosestPathForLocation(me.getX(), me.getY());
					tree.setSelectionPath(path);
					Object o = getSelectedItem();
					if (o instanceof Voice) {
						vcPop.show(me.getComponent(), me.getX(), me.getY());
					} else if (o instanceof SetOfVoices) {
						sovPop.show(me.getComponent(), me.getX(), me.getY());
					}
					else{
						rootPop.show(me.getComponent(), me.getX(), me.getY());
					}
				}
			}
		});
		
		tree.addMouseMotionListener(new MouseMotionListener(){

			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}
			
		});
	}

	/**
	 * Appends a set node with one child per voice, in array order, after the last set, and selects
	 * it; the scroll is deferred so it runs after the tree has laid out the new rows.
	 */
	public void addVoiceSet(SetOfVoices sov) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(sov);
		for (Voice vc : sov.voice) {
			node.add(new DefaultMutableTreeNode(vc));
		}
		root.add(node);
		// Keeps the preview unchanged during this selection change; the selection listener still
		// runs.
		ignoreUpdate = true;
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);

		ignoreUpdate = false;
		tree.updateUI();

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				scrollToBottom();
			}
		});
		
	}

	private void scrollToBottom() {
		// Revalidates first so the scroll bar's maximum includes the new rows before jumping to
		// it.
		tree.invalidate();
		tree.validate();
		JScrollBar bar = scroll.getVerticalScrollBar();
		bar.setValue(bar.getMaximum());

	}

	public DefaultMutableTreeNode getSelectedNode() {
		if(tree.getSelectionPath()==null)return null;
		return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent());
	}
	
	public Object getSelectedItem() {
		if(tree.getSelectionPath()==null)return null;
		return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}
	
	/**
	 * Returns the user object of the selected node's parent, for example the set that owns the
	 * selected voice.
	 */
	public Object getRelatedObject() {
		if(tree.getSelectionPath()==null)return null;
		return ((DefaultMutableTreeNode) tree.getSelectionPath().getParentPath().getLastPathComponent()).getUserObject();
	}
	
	@SuppressWarnings("rawtypes")
	public Object getRelatedObject(Object object) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		Enumeration en = root.preorderEnumeration();
		while(en.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)en.nextElement();
			Object o = node.getUserObject();
			if(object == o){
				
				return ((DefaultMutableTreeNode)node.getParent()).getUserObject();
			}
		}
		return null;
	}

	public static boolean isDX7Element(Object o){
		if(o instanceof Voice || o instanceof SetOfVoices)return true;
		return false;		
	}
	
	public void updateTree(){
		tree.updateUI();
		
	}
	
	private void setVoicePreview(Voice vc) {
		if(ignoreUpdate)return;
		if(vc==null){
			src.voicePreview.setVoice(src.dummy);
		}
		else
			src.voicePreview.setVoice(vc);
	}

	/**
	 * Selects the parent before removing the node, so the selection never points at a detached
	 * node; a non-root node must be selected.
	 */
	public void removeSelectedNode(){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		TreeNode parent = node.getParent();
		TreeNode[] path = model.getPathToRoot(parent);
		tree.setSelectionPath(new TreePath(path));
		model.removeNodeFromParent(node);	
	}
	
	public void updateSelectedNode(Object o){
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		// Goes through the model so tree listeners are told the node's value changed.
		model.valueForPathChanged(tree.getSelectionPath(), o);
	}
	
	//takes a voice instance, updates the selected node and marks its set as changed
	public void updateSelectedVoice(Voice vc) {
		getSelectedNode().setUserObject(vc);
		dragSource = null;
		tree.updateUI();
		// The selected voice node's parent holds its set; the contains check keeps each set in the
		// list at most once.
		SetOfVoices sov = (SetOfVoices)getRelatedObject();
		if(!src.changedSets.contains(sov))src.changedSets.add(sov);
				
	}

	/**
	 * Swaps in the new set object, then rebuilds the selected node's children from sov.voice; a
	 * set node must be selected.
	 */
	public void updateSelectedSet(SetOfVoices sov) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
		
		node.removeAllChildren();
		updateSelectedNode(sov);
		for(Voice vc : sov.voice){
			node.add(new DefaultMutableTreeNode(vc));
		}
		tree.updateUI();
	}
		
	private void sendSysex(Voice vc) {
		src.midi.sendSysexMessage(vc.getSysexMessage());

	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}
		
}
