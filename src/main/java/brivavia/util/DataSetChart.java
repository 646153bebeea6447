/*
 * Turns selected columns of a Borland dataset into a JClass chart data source and renders that
 * chart to a BufferedImage. The static getChartImage overloads build an instance and hand it to
 * getImage. The constructor's init copies every dataset row into the rows vectors and picks the
 * labels and axis annotation methods. getChart then builds a fresh JCChart that reads this object
 * through getRow, getDataItem, getPointLabels and getSeriesLabel. Static helpers measure text and
 * render a text label to an image.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.imageio.ImageIO;

import jclass.chart.Chartable;
import jclass.chart.EventTrigger;
import jclass.chart.JCAxis;
import jclass.chart.JCAxisTitle;
import jclass.chart.JCChart;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
* Creates a chart from a dataset.
* @see #getChartImage(DataSet,boolean,int,int,String[],String,String)
*/
public class   DataSetChart implements Chartable
 {
	Vector data;
	String[] pointLabels;
	String[] seriesLabels;

	LocalFindModule fm;
	public static final int ROW=1;
	public static final int COLUMN=2;

	/**
	 * Value returned by getDataInterpretation; the Vector constructor sets it from its argument,
	 * and init resets it to 0 once rows are filled.
	 */
	int dii;
	private String mindep;
	private int typeSerie;
	private boolean correlation;
	private int chartType;
	public DataSetChart(Vector v,int dit)
	 {
		data=v;
		dii=dit;
	 }


	/**
	 * Shared axis used by the static getValue methods to convert dates into chart values.
	 */
	static JCAxis j=new JCAxis();


	private int xAnnotationMethod;
	private int yAnnotationMethod;
	private String chartName ;
	/**
	 * One vector per series; when the chart is not a correlation chart, rows[0] holds the X
	 * positions 1..n and the data series start at index 1.
	 */
	Vector[]rows ;
	/**
	 * Both counts are fixed in init: the number of entries in rows, and the number of points in
	 * each series.
	 */
	int nbSeriesRows;
	int nbSeriesColumns;
	/**
	 * Created on first use and shared by all instances, only to obtain FontMetrics.
	 */
	static Canvas fontGraphics;
	Font xfont;
	Font yfont;

/**
* Creates a chart that can be written using javax.imageio.ImageIo.
*/
   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
     int seriesType,
       int charType,
  String[] colNames,
  String labelColumn,
  String chartLabel
  )
   throws Exception
  {
  
      // The constructor turns the column names into ordinals before init runs.
      DataSetChart dsc=new DataSetChart(cumul,corr,seriesType,colNames,charType,labelColumn,chartLabel) ;
      return dsc.getImage();
  }

   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
     int seriesType,
       int charType,
  int[] colNames,
  String labelColumn,
  String chartLabel
  )
   throws Exception
  {

      // Ordinals are passed through unchanged, so each must be a valid column index of cumul.
      DataSetChart dsc=new DataSetChart(cumul,corr,seriesType,colNames,charType,labelColumn,chartLabel) ;
      return dsc.getImage();
  }

/**
* Creates a chart that can be written using javax.imageio.ImageIo.
* @see #getChartImage(DataSet,boolean,int,int,String[],String,String)
*/
   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
     int seriesType,
       int charType,
  String[] colNames,
  String labelColumn,
  String chartLabel,
  int imgWidth,int imgHeigth,boolean inverted,String xname,String yname
  )
   throws Exception
  {

      DataSetChart dsc=new DataSetChart(cumul,corr,seriesType,colNames,charType,labelColumn,chartLabel) ;
	  dsc.setInverted(inverted);
	  // A null xname or yname means getChart sets no title on that axis.
	  dsc.xname=xname;
	  dsc.yname=yname;
      // With an explicit size the chart is painted off-screen by getImage(int,int) instead of
      // being packed into a frame.
      return dsc.getImage(imgWidth,imgHeigth);


  }



/**
* Creates a chart that can be written using javax.imageio.ImageIo.
* @see #getChartImage(DataSet,boolean,int,int,String[],String,String)
*/
   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
     int seriesType,
       int charType,
  String[] colNames,
  String labelColumn,
  String chartLabel,
  int imgWidth,int imgHeigth,boolean inverted
  )
   throws Exception
  {
	// Delegates with null axis titles.
	return getChartImage(cumul,corr, seriesType, charType,colNames,
  labelColumn,
  chartLabel,
  imgWidth, imgHeigth, inverted,null,null);
  }

  /**
  * Creates a chart that can be written using javax.imageio.ImageIo.
  * @see #getChartImage(DataSet,boolean,int,int,String[],String,String)
  */
	   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
	     int seriesType,
	       int charType,
	  int[] colNames,
	  String labelColumn,
	  String chartLabel,
	  int imgWidth,int imgHeigth,boolean inverted
	  )
	   throws Exception
	  {
		return getChartImage(cumul,corr, seriesType, charType,colNames,
	  labelColumn,
	  chartLabel,
	  imgWidth, imgHeigth, inverted,null,null);
	  }

/**
* Creates a chart that can be written using javax.imageio.ImageIo.
* @see #getChartImage(DataSet,boolean,int,int,String[],String,String)
*/
   public static BufferedImage getChartImage(DataSet cumul,boolean corr,
     int seriesType,
       int charType,
  int[] colNames,
  String labelColumn,
  String chartLabel,
  int imgWidth,int imgHeigth,boolean inverted,String xname,String yname
  )
   throws Exception
  {

      DataSetChart dsc=new DataSetChart(cumul,corr,seriesType,colNames,charType,labelColumn,chartLabel) ;
	  dsc.setInverted(inverted);
	  dsc.xname=xname;
	  dsc.yname=yname;
      return dsc.getImage(imgWidth,imgHeigth);


  }

/**
* A convenience method that writes a Buffered image to a file.
* @see DataSetChart#getChartImage(DataSet, boolean, int, int, String[], String, String)
*/
  public static void writeImage(BufferedImage bimg,String imageName) throws Exception
     {
	 	File f=new File(imageName);
		// The format is always PNG, whatever extension imageName has; any IOException from
		// ImageIO.write goes to the caller.
		ImageIO.write(bimg,"png",f);
	 }

   public DataSetChart(DataSet conges,boolean cor,int seriesType,String[]columns,
    int chartType,
    String labelColumn,
    String chartName)
    throws Exception
    {
		int[]colsint=new int[columns.length];
		for(int i=0;i<colsint.length;i++)
		{
			// Each name must exist in conges; it is replaced by that column's ordinal.
			colsint[i]=conges.getColumn(columns[i]).getOrdinal();
		}
		init(conges, cor,  seriesType,  colsint,
			    chartType,
			    labelColumn,
			    chartName);
	 }


   public DataSetChart(DataSet conges,boolean cor,int seriesType,int[]columns,
          int chartType,
          String labelColumn,
          String chartName)
          throws Exception
          {
        	init(conges, cor,  seriesType,  columns,chartType,labelColumn,
        	 chartName);
        }

   /**
    * Example: COLUMN, cor false, three columns, five dataset rows gives nbSeriesRows 4 and
    * nbSeriesColumns 5; rows[0] gets 1.0 to 5.0 and each dataset row adds one value to each of
    * rows[1], rows[2] and rows[3]. With ROW instead, nbSeriesRows is 6 and each dataset row
    * becomes its own series of three values.
    */
   public void init(DataSet conges,boolean cor,int seriesType,int[]columns,int chartType,String labelColumn,String chartName) throws Exception
	 {
	 	fm=(LocalFindModule)FindModuleProvider.getFindModule();
	 	setChartName(chartName);
		setChartType(chartType);
		setTypeSerie(seriesType);
		// The cursor goes to the last row and back to the first before getRowCount is read below,
		// and that count sizes the arrays.
		conges.last();
	 conges.first();

		// COLUMN makes one series per selected column and one point per dataset row; ROW swaps
		// these. Without cor, one extra series is reserved for the X positions.
		if(seriesType==DataSetChart.COLUMN)
		 {
			if(cor)nbSeriesRows=columns.length;
			else nbSeriesRows=columns.length+1;

			nbSeriesColumns=conges.getRowCount();
			 }
		 else
		 {
			if(cor)nbSeriesRows=conges.getRowCount();
			else nbSeriesRows=conges.getRowCount()+1;

			nbSeriesColumns=columns.length;

		}

		dbu.print("nbcol lig " +nbSeriesColumns+" "+nbSeriesRows);
		rows=new Vector[nbSeriesRows];
		for(int i=0;i<rows.length;i++)rows[i]=new Vector();

		// labels is then pointed at whichever array gets per-row labels: seriesLabels for ROW,
		// pointLabels for COLUMN.
		String[] labels=new String[1];
		 int indexDeb=0;
		 String labCol=labelColumn;
		 // Labels are read from labelColumn on every row only when this is not a correlation
		 // chart.
		 boolean toLabel=!cor;


		 if(!cor)
		 	{
		 	labCol=labelColumn;
			 //construit les index en X

		 	for(int i=0;i<nbSeriesColumns;i++)rows[0].addElement(new Double(i+1));
		 	// The data series are written from rows[1] onward, after the X row.
		 	indexDeb=1;
		 	}
		 	else indexDeb=0;




		 seriesLabels=new String[nbSeriesRows];
		 pointLabels=new String[nbSeriesColumns];
		 if(seriesType==ROW)
		 	{
		 	labels=seriesLabels;
			// In ROW mode the points are the selected columns, so their captions label the points.
			for(int i=0;i<columns.length;i++)pointLabels[i]=conges.getColumn(columns[i]).getCaption();
			 }
			 else
			 { labels=pointLabels;
			 
			 	if(!cor)
					{
					for(int i=0;i<columns.length;i++)
					{
					String caption=conges.getColumn(columns[i]).getCaption();
					// Captions fill seriesLabels from index 0, in column order.
					seriesLabels[i]=caption;
					}
					}
					else
					{
						for(int i=1;i<columns.length;i++)
						{	String caption=conges.getColumn(columns[i]).getCaption();
							// With cor, the captions of columns[1..] take indices 0..n-2 and the
							// first column's caption goes last; for columns A, B, C the order is
							// B, C, A.
							seriesLabels[i-1]=caption;
						}
						String caption=conges.getColumn(columns[0]).getCaption();
						seriesLabels[columns.length-1]=caption;
					}

				}

                // One Field per selected column, chosen from its name and data type, is used below
                // to read the current row's value as a double.
                Field[]fields=new Field[columns.length];
                for(int i=0;i<columns.length;i++)
                {
                	Column colonne= conges.getColumn(columns[i]);
                	fields[i]=Field.getFieldByDataType(colonne.getColumnName(),colonne.getDataType());
                }
                // The uppercased first column name decides the date annotation. With cor, X gets 2
                // when it starts with DATE_ and 0 otherwise. cor also reads columns[1], so a
                // correlation chart needs at least two columns.
                String colN=conges.getColumn(columns[0]).getColumnName().toUpperCase();
                dbu.print(" prem col "+colN);
				//c un diagramme de correlations
				//si la colonne commence par DATE_, mettre les traits en date
				if(cor)
				{	if(colN.startsWith("DATE_"))setXAnnotationMethod(2);
				else setXAnnotationMethod(0);

				// The Y annotation follows the second column: 2 if its name starts with DATE_,
				// otherwise 0.
				colN=conges.getColumn(columns[1]).getColumnName().toUpperCase();
                if(colN.startsWith("DATE_"))setYAnnotationMethod(2);
				else setYAnnotationMethod(0);

				}
				else
				{
					dbu.print("//ce n'est pas un diagramme de correlations,");
					//ce n'est pas un diagramme de correlations,
					if(colN.startsWith("DATE_"))
						{	dbu.print("annote y au time label");
							setYAnnotationMethod(2);
						}


					// In both branches X gets 3, and Y gets 0 unless the first column name starts
					// with DATE_, in which case it keeps the 2 set above.
					if(chartType==5 ) {
						if(!colN.startsWith("DATE_"))
											setYAnnotationMethod(0);
						setXAnnotationMethod( 3 );}
					else
					{
						setXAnnotationMethod( 3 );
						//si ce n'est pas une date
						if(!colN.startsWith("DATE_"))setYAnnotationMethod( 0 );
					}
				}


			// The cursor is rewound before reading. The do/while loops handle the current row
			// before the first next(), so the first row is included.
			conges.first();
		 int i=0;
		 int k=0;
		// In ROW mode, dataset row i fills series rows[indexDeb+i] with one value per selected
		// column.
		if(typeSerie==DataSetChart.ROW )
			{
				// For ROW series with cor true, only the last series label is read from labCol here.
				if(cor)labels[labels.length-1]=conges.getString(labCol);
				dbu.print("type ligne");
			 do
			 {
				 if(toLabel)
				 {if(cor) {if( i>0 )
					 labels[i-1]=conges.getString(labCol);
					}
					else labels[i]=conges.getString(labCol);
				 }
				for( k=0;k<columns.length;k++)
				{
				 // Values are boxed as Double, and getDataItem hands them back to the chart.
				 Double doub=new Double(fields[k].getDoubleValue(conges));
				  rows[indexDeb+i].addElement(doub);
				}
				i++;
			}
			while( conges.next() ) ;
			}
		else
		{
		// In COLUMN mode, column k goes to series rows[indexDeb+k], so each dataset row adds one
		// point to every series.
		do
		{
			 if( toLabel )
			 {
			  try{
				 // The label is the labCol value formatted by that column's formatter rather than
				 // read raw. An index past the end of labels only prints the array length, and the
				 // row's values are still added.
				 Variant v=new Variant();
				 conges.getVariant(labCol,v);
				 labels[i]=conges.getColumn(labCol).getFormatter().format(v);
			  }
			  catch(ArrayIndexOutOfBoundsException e)
			  {System.out.println("taille du tableau "+labels.length);}
			  }
			  for( k=0;k<columns.length;k++)
				 {
					Double doub=new Double(fields[k].getDoubleValue(conges));
				  rows[indexDeb+k].addElement(doub);
				}
				i++;
				}
			while( conges.next() )  ;
		}
		// getDataInterpretation reports this value to the chart from now on.
		dii=0;

	 }

	 public static double getValue(String st)throws Exception
	  {
	    // st is parsed with the Date(String) constructor and then converted through the shared
	    // axis j.
	    return j.dateToValue(new Date(st));
	  }
	  public static double getValue(Date st)throws Exception
	   {
		 return j.dateToValue(st);
	   }
	 public int getDataInterpretation() {  return dii; }

	  /**
	   * This is point j of series i; i must index rows and j must index that vector.
	   */
	  public Object getDataItem(int i,int j) {return getRow(i).elementAt(j); }


	  public Vector getRow(int i)
		{
		return rows[i];
	  }

	  public int getNumRows()
	  {
		return rows.length;}
	  public String[] getPointLabels() {
		return pointLabels; }

	  public String getSeriesName(int i) {
	  return seriesLabels[i]; }
	  public String getSeriesLabel(int i) {

		return seriesLabels[i];
	}

	public String getName() { return chartName;}
	public void setMindep(String newMindep) {
		mindep = newMindep;
	}
	public String getMindep() {
		return mindep;
	}

	public void plot()
	{
	// Builds a new chart and hands it, with chartName, to a ChartFrame.
	JCChart c=getChart( );


		dbu.print("plot");
		 new ChartFrame( chartName, c)  ;
		dbu.print("fplot");
	}

	 public BufferedImage getImage(Component component)
	    {

	    // The image uses the component's current size. A component not yet laid out has width or
	    // height 0, and the BufferedImage constructor then throws IllegalArgumentException.
	    if(component==null)return null;

	    int width = component.getWidth();

	    int height = component.getHeight();

	    	BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);

	    	Graphics2D g = image.createGraphics();

	    	component.paintAll(g);

	    	g.dispose();

	    	return image;

	    }

	/**
	 * The chart is sized to width x height and painted straight into the image, off-screen: no
	 * window is opened, so this also runs without a display (the web's chart tool).
	 */
	public BufferedImage getImage(int width,int height)
	{
	    JCChart component=getChart( );
	    // The size is set before painting so the chart fills exactly the width x height image.
	    component.setSize(width,height);
	    BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
	    Graphics2D g = image.createGraphics();
	    component.paint(g);
	 	g.dispose();
	    return image;
	}




    /**
     * The frame is packed, so the chart's preferred size decides the image dimensions.
     */
    public BufferedImage getImage()
    {
    	// pack gives the frame its preferred size, which becomes the image size. The frame is
    	// visible only while paintAll runs and is then disposed.
    	ChartFrame component=new ChartFrame(getChart( ));
    	component.pack();

    	int width = component.getWidth();

    // Determine the height
    	int height = component.getHeight();

    // Create the image
    	BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
    	Graphics2D g = image.createGraphics();
    	component.setVisible(true);
    // Render this component onto the image
    	component.paintAll(g);
    	component.setVisible(false);
    	component.dispose();

    // Release the graphics handle
    	g.dispose();

    // Return the image.
    	return image;

    }

public int[] getSizeInPixels(String text,com.lowagie.text.Font font)
{
	// Converts an iText font to an AWT font; the float size is truncated, so 10.5 becomes 10.
	Font jwf=new Font(font.getFamilyname(),font.getStyle(),(int)font.getSize());
	return getSizeInPixels( text,jwf);
}

    public static int[] getSizeInPixels(String text,Font jwf)
    {
		 if(fontGraphics==null)fontGraphics=new Canvas();

		 FontMetrics fm= fontGraphics.getFontMetrics(jwf);
		// Returns {width, height}: the width of the trimmed text and the height of one line in
		// that font; " ab " is measured as "ab".
		return new int[]{fm.stringWidth(text.trim()),fm.getHeight()};
    }

    public static BufferedImage getImage0(String st,Font font,
    Color foreground,Color background )
    {

    	Frame f=new Frame();
    	f.setLayout(new BorderLayout());
    	Label label=new Label(st);

    	// Helvetica 12 is used only when neither the label nor the caller supplies a font; a font
    	// passed in always replaces the label's own.
    	if(label.getFont()==null && font==null)
    		font=new Font("Helvetica",Font.PLAIN,12);
        if(font!=null)label.setFont(font);
        if(foreground!=null)label.setForeground(foreground);
        if(background!=null)label.setBackground(background);
    	Component component =f;
    	f.add("Center",label);
    	f.pack();
    	// The image takes the packed frame's preferred size, which covers the label plus the
    	// frame's insets.
    	int width = component.getPreferredSize().width;

    // Determine the height
    	int height = component.getPreferredSize().height;

    // Create the image
    	BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
    	Graphics2D g = image.createGraphics();
	   component.setVisible(true);
    // Render this component onto the image
    	component.paintAll(g);
    	component.setVisible(false);
    	f.dispose();

    // Release the graphics handle
    	g.dispose();

    // Return the image.
    	return image;

    }
    
    public static BufferedImage getImage(String st,Font font,
     Color foreground,Color background )
    {
    	return getImage0(st,font,foreground,
		background);
    }

	/**
	 * Shows a chart that was already built, such as one changed after getChart returned it.
	 */
	public void plot(JCChart c)
	 {
		dbu.print("plot");
		new ChartFrame( chartName, c)  ;
		dbu.print("fplot");
	 }


	  public void setXFont(Font f)  {xfont=f;}
	   public void setYFont(Font f)  {yfont=f;}
	/**
	 * getChart passes this flag to the data view; it must be set before getChart or getImage,
	 * because each chart takes the value when it is built.
	 */
	boolean inverted=false;
	private Frame frame;
	private String xname;
	private String yname;

	public void setInverted(boolean invert) {inverted=invert ;}

	/**
	 * A new JCChart is built on every call, so later changes to this object's settings do not
	 * reach charts already returned.
	 */
	public JCChart getChart( )
	{
			 JCChart c=  new JCChart(getChartType() );

			c.getDataView(0).setDataSource(this);

			c.getChartArea().getXAxis(0).setAnnotationMethod( getXAnnotationMethod() );
			if(getXname()!=null)c.getChartArea().getXAxis(0).setTitle(new JCAxisTitle(getXname()));
			c.getChartArea().getYAxis(0).setAnnotationMethod( getYAnnotationMethod() );
				  if(getYname()!=null)c.getChartArea().getYAxis(0).setTitle(new JCAxisTitle(getYname()));

			  if(xfont!=null) c.getChartArea().getXAxis(0).setFont(xfont) ;
			 if(yfont!=null)  c.getChartArea().getYAxis(0).setFont(yfont) ;

			 c.getDataView(0).setIsInverted(inverted);
			 c.getLegend().setIsShowing(true);

			c.setAllowUserChanges(true);

			c.setTrigger(0,new EventTrigger(4,6));
			return c;
	}
	 public void setTypeSerie(int newTypeSerie) {
		typeSerie = newTypeSerie;
	}
	public int getTypeSerie() {
		return typeSerie;
	}
	public void setCorrelation(boolean newCorrelation) {
		correlation = newCorrelation;
	}
	public boolean isCorrelation() {
		return correlation;
	}
	public void setChartType(int newChartType) {
		chartType = newChartType;
	}
	public int getChartType() {
		return chartType;
	}
	public void setXAnnotationMethod(int newXAnnotationMethod) {
		xAnnotationMethod = newXAnnotationMethod;
	}
	public int getXAnnotationMethod() {
		return xAnnotationMethod;
	}
	public void setYAnnotationMethod(int newYAnnotationMethod) {
		yAnnotationMethod = newYAnnotationMethod;
	}
	public int getYAnnotationMethod() {
		return yAnnotationMethod;
	}
	public void setChartName(String newChartName) {
		chartName = newChartName;
	}
	public String getChartName() {
		return chartName;
	}





     /**
     * Set the value of frame.
     * @param newFrame value to assign to frame.
     */
    public void setFrame(Frame newFrame) {
        frame = newFrame;
    }

    /**
     * Get the value of frame.
     * @return value of frame.
     */
    public Frame getFrame() {
        return frame;
    }

	private String getXname() {
		return xname;
	}

	private String getYname() {
		return yname;
	}

}
