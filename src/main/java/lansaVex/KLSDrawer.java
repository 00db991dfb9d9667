/*
 * Draws one operator's keyboard level scaling: a centre line, a vertical line at the breakpoint,
 * tick marks on the top and bottom edges, and on each side of the breakpoint a curve made of
 * vertical bars from the centre line. A bar's brightness grows with its height. Curve type and
 * depth for each side are read from the operator on every paint.
 */
package lansaVex;

import dx7.Parameter;
import dx7.Operator;
import dx7.Voice;

import general.Debug;
import general.Setup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class KLSDrawer extends JPanel{
	private static final int roundFaktor = 1000000;
	private Component vather;
	private Voice voice;
	private static final Color GRID_COLORY = Color.RED;
	private static final Color GRID_COLORX = Color.GREEN;
	private static final Color CURVE_COLOR = Color.BLACK;
	private static final int PM = 140;
	private int op;
	
	private static final int ANZHLINES = 88;
	/**
	 * Curve codes as read from the parameters: 0 and 3 are linear, 1 and 2 exponential; 0 and 1
	 * draw downward, 2 and 3 upward.
	 */
	private static final int NLIN = 0,NEXP = 1,PEXP = 2,PLIN = 3;
	private static final float CV_HUE = 0.23f,CV_SAT = 0.8f;
	
	KLSDrawer(Component toTrigger,Voice vc,int operator){
		super();
		vather = toTrigger;
		this.voice = vc;
		op = operator;
	}
	public void paintComponent(Graphics g2){
		Debug.println("KLSDrawer:paintComponent()");
		
		super.paintComponent(g2);
		Graphics2D g = (Graphics2D) g2;
		if (Setup.blur) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		drawGrid(g,GRID_COLORX,GRID_COLORY);
		drawCurve(g);
	}
	/**
	 * Width 297 and breakpoint 50 give 14850/99 = 150.
	 */
	private int calculateZeroXAxis(){return getKLSBreakpoint().getValue() * this.getWidth()/ 99;}
	private void drawGrid(Graphics2D g,Color gx,Color gy){
		g.setColor(gx);
		g.drawLine(0, this.getHeight()/2,this.getWidth(),this.getHeight()/2);
		
		int y = calculateZeroXAxis(); 
		g.setColor(gy);
		g.drawLine(y, 0,y,this.getHeight());
		drawPianoMarks(g,0,10);
		drawPianoMarks(g,this.getHeight(), -10);
	}
	private void drawCurve(Graphics2D g){
		g.setColor(CURVE_COLOR);
		int lcurve = getKLSLeftCurve().getValue();
		int rcurve = getKLSRightCurve().getValue();
		int originX = calculateZeroXAxis();
		double m = (double)getKLSLeftDeep().getValue()/99;
		// Both sides are drawn about the breakpoint on the centre line, left bars at negative x;
		// the left side spans originX pixels, the right the rest of the width.
		g.translate(originX, this.getHeight()/2);
		if((lcurve == NLIN)||(lcurve == PLIN)){
			if(lcurve < NEXP)
				drawLinCurve(g,m,originX,false);
			else
				drawLinCurve(g,-m,originX,false);
		}else{
			if(lcurve < PEXP)
			drawExpCurve(g,m,originX,1,false);
			else
			drawExpCurve(g,m,originX,-1,false);
		}
		m = (double)getKLSRightDeep().getValue()/99;
		if((rcurve == NLIN)||(rcurve == PLIN)){
			if(rcurve < NEXP)
				drawLinCurve(g,m,this.getWidth() - originX,true);
			else
				drawLinCurve(g,-m,this.getWidth() - originX,true);
		}else{
			if(rcurve < PEXP)
			drawExpCurve(g,m,this.getWidth() - originX,1,true);
			else
			drawExpCurve(g,m,this.getWidth() - originX,-1,true);
		}
	}

	/**
	 * Bars grow linearly from 0 at the breakpoint to height*m/2 at the far end, positive meaning
	 * down; height 200, m 1 and length 100 make the bar 50 pixels out 50 high. Brightness is
	 * |y|*2/(height+1).
	 */
	private void drawLinCurve(Graphics g,double m,int length,boolean right){
		int x,intv = length/ANZHLINES;
		if(intv == 0) intv = 1;
		if(right){
			for(x=0;x<(length);x++){
				float y = (float)Math.floor((this.getHeight()*m*x)/(2*length));
				g.setColor(Color.getHSBColor(CV_HUE, CV_SAT, (Math.abs(y)*2)/(this.getHeight()+1)));
				int h = (int)y;
				g.drawLine(x,0,x,h);
				g.setColor(Color.black);
			}
		}
		else
			for(x=-length;x<0;x++){
				float y = (float)Math.floor((this.getHeight()*m*x)/(2*length));
				g.setColor(Color.getHSBColor(CV_HUE, CV_SAT, (Math.abs(y)*2)/(this.getHeight()+1)));
				int h = (int)-y;
				g.drawLine(x,0,x,h);
				g.setColor(Color.black);
			}
}
	
	/**
	 * Bar height exp(m*x*div) would reach (height/2*m)^m at x = length; height 200, m 1 and length
	 * 100 give exp(2.30) = 10 at x 50. Depth 0 makes the log negative infinity, the products NaN,
	 * and the int cast turns every bar into 0.
	 */
	private void drawExpCurve(Graphics g,double m,int length,int upordown,boolean right){
		double div = Math.log(this.getHeight()/2*m)/length;
		int x,f,intv = length/ANZHLINES;
		if(intv == 0) intv = 1;
		for(x=0;x<(length-1);x++){
			f = upordown*(int)Math.exp(m*x*div);				
				if(right){
					g.setColor(Color.getHSBColor(CV_HUE, CV_SAT, (Math.abs(f)*2.0f)/(this.getHeight()+1)));
					g.drawLine(x,0,x,f);
					g.setColor(Color.black);
				}
				else
					{
						g.setColor(Color.getHSBColor(CV_HUE, CV_SAT, (Math.abs(f)*2.0f)/(this.getHeight()+1)));
						g.drawLine(-x,0,-x,f);
						g.setColor(Color.black);
				}
		}
	}
	// short and long tick marks along the edge, long ones following a repeating pattern
	private void drawPianoMarks(Graphics g,int y,int size){int c=8;
				for (int i =1;i<99;i++){
					if(c%9==0||c%9==3||c%9==4||c%9==8){
						g.drawLine(i*this.getWidth()/99, y,i*this.getWidth()/99, y +size);
				}
				g.drawLine(i*this.getWidth()/99, y,i*this.getWidth()/99, y + size/2);
				c++;
				}
	}

	/**
	 * Demo window with breakpoint 50, both depths 99 and curve 0, so both sides slope down
	 * linearly from the middle.
	 */
	public static void main(String[] args) throws IOException{
		JFrame jf = new JFrame();
		jf.setBounds(120,120,320,220);
		Voice vc = new Voice("vc");
		vc.operator[0].parameter[Operator.KLS_LEFT_CURVE].setValue(0);
		vc.operator[0].parameter[Operator.KLS_BREAKPOINT].setValue(50);
		vc.operator[0].parameter[Operator.KLS_LEFT_DEPTH].setValue(99);
		vc.operator[0].parameter[Operator.KLS_RIGHT_CURVE].setValue(0);
		vc.operator[0].parameter[Operator.KLS_RIGHT_DEPTH].setValue(99);
		KLSDrawer p = new KLSDrawer(jf,vc,0);
		jf.add(p);
		jf.setVisible(true);
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
		
	private Parameter getKLSBreakpoint(){return voice.operator[op].parameter[Operator.KLS_BREAKPOINT];}
	private Parameter getKLSLeftDeep(){return voice.operator[op].parameter[Operator.KLS_LEFT_DEPTH];}
	private Parameter getKLSRightDeep(){return voice.operator[op].parameter[Operator.KLS_RIGHT_DEPTH];}
	private Parameter getKLSLeftCurve(){return voice.operator[op].parameter[Operator.KLS_LEFT_CURVE];}
	private Parameter getKLSRightCurve(){return voice.operator[op].parameter[Operator.KLS_RIGHT_CURVE];}
}
