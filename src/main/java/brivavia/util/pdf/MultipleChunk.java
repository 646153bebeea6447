package brivavia.util.pdf;

import com.lowagie.text.Chunk;

import java.util.List;

/**
 * Cette classe modélise une cellule contenant plusieurs composants Chunk,
 * de manière à pouvoir dessiner chaque composant en utilisant une police différente.<br>
 * Toutes les Chunk vont être dessinées l'une après l'autre dans une même cellule.
 */
public class MultipleChunk extends Chunk
{
    /** Liste de Chunk.
     */
    List<Chunk> chunks;
    
    /** Retourne la liste des composants Chunk à dessiner.
     */
    public List<Chunk> getChunkList()
    {
        return this.chunks;
    }
    
    /** Positionne la liste des composants Chunk à dessiner.
     */
    public void setChunkList(List<Chunk> chunks)
    {
        this.chunks = chunks;
    }
}
