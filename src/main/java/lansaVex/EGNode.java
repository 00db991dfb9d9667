/*
 * One draggable handle of an envelope editor, mapping one stage's rate and level in the voice to a
 * position in that stage's column, and a drag position back to rate and level. The pitch type
 * reads the voice's own parameters, the other type those of operator OPid.
 */
package lansaVex;

import dx7.Operator;
import dx7.Parameter;
import dx7.Voice;

import java.awt.Color;
import java.awt.Graphics;

import pieces.BoxDrawer;

public class EGNode extends BoxDrawer{
	public static enum RL{Rate,Level};
	public static enum Typ{Pitch,OperatorEG};
	private static final Color COLOR = Color.red;
	public static final int SIZE = 15;
	private Voice voice;
	private int id,OPid;
	private Typ typ;
	private EGEditor root;
	
	EGNode(EGEditor src,Voice voice,Typ typ,int id,int OPid){
		super(String.valueOf(id+1),SIZE,SIZE,COLOR);
		if (id > 4 || id < 0) throw new Error("EGNode value error:id="+id);
		if (OPid > 6 || id < 0) throw new Error("EGNode value error:OPid="+OPid);
		this.voice = voice;
		if(typ==Typ.Pitch) this.OPid = 0;
		else this.OPid = OPid;
		this.id = id;
		this.typ = typ;
		root = src;
	}
	EGNode(EGEditor src,Voice voice,int id){this(src,voice,Typ.Pitch,id,0);}
	// rates are stored at indices 0-3, levels at 4-7
	public Parameter getCurrentParameter(RL rl){
		if(typ==Typ.Pitch) {
			if(rl==RL.Rate) return voice.parameter[Voice.PITCH_EG_RATE_1 + id];
			else return voice.parameter[Voice.PITCH_EG_LEVEL_1 + id];
		}else {
			if(rl==RL.Rate) return voice.operator[OPid].parameter[Operator.EG_RATE_1 + id];
			else return voice.operator[OPid].parameter[Operator.EG_LEVEL_1 + id];
		}
	}
	public int getEGRate(){return getCurrentParameter(RL.Rate).getValue();}
	public void setEGRate(int value){getCurrentParameter(RL.Rate).setValue(value);}
	public int getEGLevel(){return getCurrentParameter(RL.Level).getValue();} 
	public void setEGLevel(int value){getCurrentParameter(RL.Level).setValue(value);}


	/**
	 * Rate 99 puts the node at its column's left edge and rate 0 at the right, less half a node;
	 * with div 100 and id 1, rate 99 gives ceil(92.5) = 93 and rate 0 gives 193.
	 */
	public int getTransformedX(){
		double calc = getDiv() - getEGRate()*(double)getDiv()/99 + id*getDiv() - SIZE/2.0;
		return ((int)Math.ceil(calc));
	}
	/**
	 * Level 99 is at the top and 0 at the bottom of the height less one node; height 115 and level
	 * 50 give ceil(56.99) = 57.
	 */
	public int getTransformedY(){
		double calc = getRootHeight() - getEGLevel()*(double)getRootHeight()/99 + SIZE/2.0;
		return ((int)Math.ceil(calc));
	}
	private int getDiv(){return root.getDiv();}
	private int getRootHeight(){return root.getHeight()-SIZE;}
	/**
	 * Integer inverse of the transforms: div 100, id 1 and x 150 give 99 - 4950/100 = 50. The node
	 * is then placed from the stored values, not the raw point.
	 */
	public void move(int x,int y){
		if(getDiv()==0) return;
		int rate = 99 - ((x - id*getDiv())*99)/getDiv();
		int level = 99 - (y*99)/getRootHeight();
		setEGRate(rate);
		setEGLevel(level);
		setX(getTransformedX());
		setY(getTransformedY());
	}
	public void refresh(){
		setX(getTransformedX());
		setY(getTransformedY());
	}
	public void paint(Graphics g) {
		setX(getTransformedX());
		setY(getTransformedY());
		super.paint(g);
	}
	@Override
	public String toString(){
		return getCurrentParameter(RL.Rate).toString()+"/"+getCurrentParameter(RL.Level);
	}
}
