/*
 * Loads the program icon from the classpath into a shared static field, so loadResources must run
 * before sdt_icon is read.
 */
package general;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Resource {

	
	public static Image sdt_icon = null;
	
	public static Image getImage(String file) throws IOException {
		return(ImageIO.read(Resource.class.getResource(file)));
	}
	
	public static void loadResources() {
		try {
			sdt_icon = getImage("/general/favicon.bmp");
		}
		catch(Throwable e) {
			if(Setup.debug)
				Debug.println("could not load Ressource:" + e.getMessage());
		}
	}
}
