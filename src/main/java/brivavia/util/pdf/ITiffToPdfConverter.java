package brivavia.util.pdf;

import com.lowagie.text.PageSize;

/**
 * Interface permettant de convertir une image TIF en fichier PDF
 */
public interface ITiffToPdfConverter
{

    /**
     * 
     * @param tiffImage
     * @param size
     * @return Résultat de la conversion
     */
    public String convert(String tiffImage, PageSize size) throws Exception;
}
