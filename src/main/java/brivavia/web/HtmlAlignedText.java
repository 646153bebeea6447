/*
 * Renders one piece of text inside a borderless grid, wrapped in the given style tag pair and
 * aligned as requested.
 */
package brivavia.web;

public class HtmlAlignedText extends HtmlGrid
{
    private String text;
    private TagPair style;
    private String alignement;
    public HtmlAlignedText(String text,TagPair style,String alignement)
    {
        setStyle(style);
        setText(text);
        setAlignement(alignement);

        // Content is added once here; a later setText or setStyle updates only the stored field,
        // not what the grid renders.
        add(style,text);
        setAlign(getAlignement());
        set("border","0");
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public TagPair getStyle()
    {
        return style;
    }

    public void setStyle(TagPair style)
    {
        this.style = style;
    }

    public String getAlignement()
    {
        return alignement;
    }

    public void setAlignement(String alignement)
    {
        this.alignement = alignement;
    }
}
