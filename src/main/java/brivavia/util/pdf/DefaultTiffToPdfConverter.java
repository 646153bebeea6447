package brivavia.util.pdf;

import com.lowagie.text.PageSize;

/**
 * Classe permettant de convertir une image Tiff en fichier PDF
 */
public class DefaultTiffToPdfConverter implements ITiffToPdfConverter
{

    /** Constructor
     */
    public DefaultTiffToPdfConverter()
    {
    }
    
    /**
     * Always throws; no conversion is done.
     */
    public String convert(String tiffImage, PageSize size) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
