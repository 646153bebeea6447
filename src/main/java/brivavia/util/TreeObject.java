/*
 * Plain holder for one tree node: level, display name, type, category code, parameter, key value,
 * leaf flag and the master and detail query field values. toString returns the name, so a list or
 * tree that renders nodes with toString shows it.
 */
package brivavia.util;

public class TreeObject
{
private int level;
private String name;
private String type;
private int codeCategorie;
private int parameter;
/**
 * Both query field values start as the quoted SQL literal '-1' rather than null.
 */
private String masterQueryFieldValue="'-1'";
private String detailQueryFieldValue="'-1'";
private String keyValue;
private boolean leaf;

public int getLevel()
{
    return level;
}

public void setLeaf(boolean leaf)
{
  this.leaf=leaf;
}

public boolean isLeaf()
{
    return leaf;
}

/**
 * Sets only the level and the name; every other field keeps its default.
 */
public TreeObject(int niveau,String nom)
{
   level=niveau;

   name=nom;


}

public TreeObject()
{

}

public String getName()
{
    return name;
}

public String getType()
{
    return type;
}

public int getCodeCategorie()
{
    return codeCategorie;
}

public int getParameter()
{
    return parameter;
}

public String getMasterQueryFieldValue()
{
    return masterQueryFieldValue;
}

public String getDetailQueryFieldValue()
{
    return detailQueryFieldValue;
}

public String getKeyValue()
{
    return keyValue;
}

public void setLevel(int level)
{
    this.level=level;
}

public void setName(String name)
{
    this.name=name;
}

/**
 * Returns null when no name was set.
 */
public String toString()
{
    return name;
}

public void setType(String type)
{
    this.type=type;
}

public void setCodeCategorie(int codeCategorie)
{
    this.codeCategorie=codeCategorie;
}

public void setParameter(int parameter)
{
    this.parameter=parameter;
}

public void setMasterQueryFieldValue(String masterQueryFieldValue)
{
    this.masterQueryFieldValue=masterQueryFieldValue;
}

public void setDetailQueryFieldValue(String detailQueryFieldValue)
{
    this.detailQueryFieldValue=detailQueryFieldValue;
}

public void setKeyValue(String keyValue)
{
    this.keyValue=keyValue;
}

}
