/*
 * Builds HSQL column fragments and the opening clause of a CREATE statement from a column
 * description: name, java.sql.Types code, length, nullability and default. getFieldDDL picks one
 * per-type builder. Each builder appends a leading space, the field name and a type keyword, then
 * at most one clause: a quoted default or "not null". The builders read no instance state except
 * scale in getNumericDdl, so they can be called in any order. getTabledDDL is separate and only
 * chooses between "create table" and "create view".
 */
package brivavia.util;

import java.sql.Types;

/**
 * All per-type builders repeat the same shape, so a change to quoting, spacing or null handling
 * has to be made in each of them to keep the generated columns consistent.
 */
public class DDLBuilderHsql extends DefaultDDLBuilder
  {
    public DDLBuilderHsql ()
	{
	}
        
    /**
     * Dispatches on the java.sql.Types code to a per-type builder. Any code not listed, such as
     * BLOB, yields an empty string rather than an error, so callers must check for ""
     * before adding a separator. The description argument is passed on but never written into the
     * DDL.
     */
    public String getFieldDDL(String field,
                               int jdbcType,
                               int length,
                               boolean nullValueAllowed,
                               String defaultValue,
                               String description)
      {
        if (jdbcType == java.sql.Types.CHAR)
        {
                                return getCharDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.VARCHAR)
        {
                        return getVarcharDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.INTEGER)
        {
                        return getIntegerDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.DOUBLE)
        {
                        return getDoubleDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.LONGVARCHAR)
        {
                        return getLongVarCharDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.DATE)
        {
                        return getDateDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.BIT)
        {
                        return getBitDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.FLOAT)
        {
                        return getFloatDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.TIME)
        {
                        return getTimeDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.SMALLINT)
        {
                        return getSmallIntDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.NUMERIC || jdbcType == Types.DECIMAL)
        {
                        // NUMERIC and DECIMAL both go to the numeric builder, so a DECIMAL source
                        // column is emitted as numeric(length,scale).
                        return getNumericDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.BIGINT)
        {
                        return getBigIntDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.TINYINT)
        {
                        return getTinyIntDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.OTHER)
        {
                        return getOtherDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else if(jdbcType == Types.TIMESTAMP || jdbcType == 11)
        {
                        // The literal code 11 is routed here together with TIMESTAMP, so either
                        // code produces a timestamp column.
                        return getTimeStampDdl(field, length, nullValueAllowed, defaultValue, description);
        }
        else
        {
                        return "";
        }
      }

    /**
     * Emits " name char(length)" and then one optional clause. For field NAME, length 20, nulls
     * disallowed and no default, the result is " NAME char(20) not null ". With default ABC it is
     * " NAME char(20) default 'ABC' ". Only null counts as absent here, so an empty default is
     * written as default ''.
     */
    public String getCharDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" char(").append(length).append(")");
        // The default takes precedence over the nullability flag: once a default is present, "not
        // null" is never appended, even when nullVauleAllowed is false.
        if (defaultValue != null)
        {
                // The value is wrapped in single quotes and copied as given, so callers pass the
                // bare value. The trailing space is added only when a clause is written.
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }


    /**
     * Same rules as getCharDdl with the varchar keyword; length becomes the declared size, so 50
     * gives varchar(50) and an empty default still produces default ''.
     */
    public String getVarcharDdl(String field,
                                int length,
                                boolean nullVauleAllowed,
                                String defaultValue,
                                String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" varchar(").append(length).append(")");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
    }

    /**
     * Length is ignored for integer columns. Unlike the character builders, a default that is
     * empty or only whitespace counts as absent. With default " " and nulls disallowed, the result
     * is " QTY integer not null ".
     */
    public String getIntegerDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" integer");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                // Numeric defaults are quoted as well, so 0 becomes default '0'. The value is
                // trimmed only for the blank test and is written untrimmed.
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Same blank-default rule as getIntegerDdl with the double keyword; length is not used.
       */
      public String getDoubleDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" double");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Unsized long text column. As with char and varchar, only a null default is treated as
       * absent, so an empty string still yields default ''.
       */
      public String getLongVarCharDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" longvarchar");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Date column with no length. The default text goes into quotes unchanged, with no date
       * formatting, and only null counts as absent.
       */
      public String getDateDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" date");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Bit column; as with the integer types, an empty or whitespace default is ignored and
             * the not null rule applies instead.
             */
            public String getBitDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" bit");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Float column; length is ignored and a blank default counts as absent.
       */
      public String getFloatDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" float");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Time column; like the date builder, it writes any non-null default, including an empty
       * one.
       */
      public String getTimeDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" time");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Smallint column; blank defaults are skipped, as in the other integer builders.
       */
      public String getSmallIntDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" smallint");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Numeric column with length as precision and the scale, e.g. numeric(10,2). A blank
             * default counts as absent.
             */
            public String getNumericDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        // length supplies the precision, while scale is read from a member of the builder rather
        // than from the arguments. Every numeric or decimal column built through one instance
        // therefore gets whatever scale that member holds at call time.
        bf.append(" ").append(field).append(" numeric(").append(length).append(",").append(scale).append(")");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Bigint column; length is ignored and a blank default counts as absent.
             */
            public String getBigIntDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" bigint");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Tinyint column with the same blank-default rule as the other integer builders.
             */
            public String getTinyIntDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" tinyint");
        if (defaultValue != null && defaultValue.trim().length() != 0)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Reached for TIMESTAMP and for code 11. Only a null default is treated as absent.
             */
            public String getTimeStampDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" timestamp");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
            /**
             * Used for Types.OTHER and emitted with the keyword other; any non-null default, even
             * an empty one, is written in quotes.
             */
            public String getOtherDdl(String field,
                             int length,
                             boolean nullVauleAllowed,
                             String defaultValue,
                             String description)
      {
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(field).append(" other");
        if (defaultValue != null)
        {
                bf.append(" default '").append(defaultValue).append("' ");
        }
        else
        {
                if (!nullVauleAllowed)
                {
                                bf.append(" not null ");
                }
        }
        return bf.toString();
      }
      /**
       * Only a case-insensitive match of exactly "table" gives create table; any other value, such
       * as VIEW or SYSTEM TABLE, gives create view. A null tableType throws NullPointerException
       * at compareToIgnoreCase. Table ORDERS yields "create table ORDERS " with a trailing space.
       */
      public String getTabledDDL(String tableName,
                                  String tableType)
      {
        String ddl;
        if (tableType.compareToIgnoreCase("table")==0)
          ddl = "create table " + tableName + " ";
        else
          ddl = "create view " + tableName + " ";
        return ddl;
      }
	
}
