/*
 * Builds a Predicate from a rights parameter string and the find module, collected in a map passed
 * through MdalUtils.mergeParams.
 */
package brivavia.security;

import com.talvalix.util.MdalUtils;

import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;

public abstract class BasePredicate  implements Predicate
{
	

  /**
   *
   * @param lfm LocalFindModule
   * @param param String
   * @return Predicate
   * @throws Exception
   */
  public static Predicate getPredicate(LocalFindModule lfm,String param) throws
      Exception {
	    
	    
    Map paramsmap = new HashMap();
    
    paramsmap.put("parametres_droit",param);
    paramsmap.put("fm",lfm);
    paramsmap = MdalUtils.mergeParams(param,paramsmap);

    
    // The class named under Rigth.PREDICATE_CLASS, or SqlPredicate by default, is created with its
    // no-argument constructor and given the map. An unknown class makes the call throw.
    String cn = (String) paramsmap.get(Rigth.PREDICATE_CLASS);
    if(cn==null)cn=SqlPredicate.class.getName();
    Object ob = Class.forName(cn.trim()).newInstance();
    Predicate  o2 = (Predicate )ob;
    o2.init(paramsmap);
    return o2;
  }

}
