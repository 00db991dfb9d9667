package pieces;

/**
 * var um alle VoiceEd Elements klassifizieren zu koennen
 * 
 *
 */
public interface VoiceEdControlElement {
}
