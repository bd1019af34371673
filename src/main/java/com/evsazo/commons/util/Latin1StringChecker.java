/*
 * Validates a string character by character against a pattern, an int array of ITEM codes, where a
 * character passes if any listed category accepts it. The first rejected character is stored in
 * charInError and never reset, so getCharInError keeps the last failing character even after later
 * successful checks. A null or blank string skips the scan and passes unless the pattern contains
 * NOT_NULL. isLatin1Restricted applies the fixed PATTERN.LATIN_1_RESTRICTED set.
 */
package com.evsazo.commons.util;

public class Latin1StringChecker {
  
  private static final String LATIN_1_RESTRICTED  = "abcedfghijklmnopqrstuvwxyz " + "ABCEDFGHIJKLMNOPQRSTUVWXYZ "+ "àâçèéêëîôùìùïöüû " + "ÀÂÇÈÉÊËÎÔÙÌÙÏÖÜÛ" + "  " + "&(-_)=+%*<>,?;.:/!°" ;
  
  /**
   * Category codes for a pattern array; NOT_NULL has no case in the char check, so it accepts no
   * character and only makes null or blank input fail.
   */
  public static final class ITEM {
    public static final int NOT_NULL   = 0;
    public static final int NUMERIC    = 1;
    public static final int ALPHA      = 2;
    public static final int ACCENTS_1  = 3;
    public static final int ACCENTS_2  = 4;
    public static final int SPACE = 5;
    public static final int PONCTUATION = 6;
    public static final int OTHERS_FRENCH_KEYBOARD = 7;
  };
  
  public static final class PATTERN {
    /**
     * This pattern omits NOT_NULL, so isLatin1Restricted returns true for null and blank strings.
     */
    public static int[] LATIN_1_RESTRICTED = { ITEM.NUMERIC, ITEM.ALPHA, ITEM.SPACE, ITEM.ACCENTS_1, ITEM.ACCENTS_2,ITEM.PONCTUATION, ITEM.OTHERS_FRENCH_KEYBOARD };
  };
  
  public static String getLatin1Restricted () {
    return LATIN_1_RESTRICTED;
  }
  
  
  private char charInError;
  
  public Latin1StringChecker() {}

  /**
   * Tries each category in pattern order and stops at the first that accepts c, because the loop
   * condition tests bReturn; a code with no case leaves bReturn false. For example, '/' under
   * LATIN_1_RESTRICTED fails NUMERIC, ALPHA, SPACE and both accent sets, then is accepted by
   * PONCTUATION.
   */
  private boolean isAllowed ( char c, int[] nPattern) {
    boolean bReturn = false; 
    for (int n=0; n < nPattern.length && bReturn == false; n++) { 

      switch ( nPattern[n] ) {
      
      // numeric
      case ITEM.NUMERIC  :
        bReturn= (c >= '0' && c <= '9');
      break;
      
      // alpha
      case ITEM.ALPHA: 
        // Only ASCII letters count here; accented letters pass only through the two accent
        // categories.
        bReturn=((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
      break;
      
      // accents
      case ITEM.ACCENTS_1: 
       bReturn=(c == 'à' || c == 'â' || c == 'ç' || c == 'è' || c == 'ê' || c == 'ë'
             || c == 'À' || c == 'Â' || c == 'Ç' || c == 'È' || c == 'Ê' || c == 'Ë') ;
       bReturn = (bReturn || (c == 'é' // accent aigu
                                || c == 'î' // accent circonflexe 
                                || c == 'ô' 
                                || c == 'ù' 
                                || c == 'û'
                                || c == 'É'
                                || c == 'Î'
                                || c == 'Ô'
                                || c == 'Ù'
                                || c == 'Û'
       )); 
      break; 
    
      case ITEM.ACCENTS_2: 
        bReturn=(c == 'ì' || c == 'ù' || c == 'ï' || c == 'ö' || c == 'ü' 
                 || c == 'Ì' || c == 'Ù' || c == 'Ï' || c == 'Ö' || c == 'Ü')  ; 

      break;
      
      // space
      case ITEM.SPACE: 
        bReturn = (c == ' ');
      break;
      
      case ITEM.PONCTUATION: 
        bReturn = (c == ',' || c=='?' || c==';' || c=='.' || c=='/' || c==':' || c=='!' || c=='\''     );
      break;

      case ITEM.OTHERS_FRENCH_KEYBOARD: 
        bReturn = (  c == '&'
                    || c == '#'
                    || c == '{'
                    || c == '(' 
                    || c == '['
                    || c == '-'
                    || c == '_'
                    || c == '@'
                    || c == ')'
                    || c == ']'
                    || c == '}'
                    || c == '%'
                    || c == '*'
                    || c == '<'
                    || c == '>'
                    || c == '/'
                    || c == '='
                    || c == '+'
                    || c == '°'
                    || c == '~'
                    || c == '\\'
          );
      break;

      }
    }
    return bReturn;
  }
  
  private boolean isAllowed ( String sIn, int[] nPattern) {
    // The trim only decides whether to scan; a non-blank string is checked in full, leading and
    // trailing spaces included.
    if (sIn != null && sIn.trim().length() != 0 ) {
      for (int nCnt=0; nCnt < sIn.length(); nCnt++) {
        char c = sIn.charAt(nCnt);
        
        // Returns at the first disallowed character, so any later ones are not reported.
        if (isAllowed(c, nPattern) == false) {
          System.out.println("char in error :"+c+":");
          this.charInError=c;
          return false;
        }
      }
    } else {
      
      for (int n=0; n < nPattern.length; n++) {
        if (nPattern[n] == ITEM.NOT_NULL) {
          return false;
        }
      }
              
    }
    return true;
  }
  
  public char getCharInError () {
    return this.charInError;
  }

  public boolean isLatin1Restricted(String s) {
    return isAllowed(s, PATTERN.LATIN_1_RESTRICTED);
  }

  public static void main(String[] args) throws Exception {
    
    String stringLatin1 = "abcedfghijklmnopqrstuvwxyz " + "ABCEDFGHIJKLMNOPQRSTUVWXYZ "+ "àâçèéêëîôùìùïöüû " + "ÀÂÇÈÉÊËÎÔÙÌÙÏÖÜÛ" + "  " + "&(-_)=+%*<>,?;.:/!°" ;
    
    Latin1StringChecker latin1StringChecker = new Latin1StringChecker();
    boolean isLatin1 = latin1StringChecker.isLatin1Restricted(stringLatin1);
    System.out.println();
    System.out.println(stringLatin1);
    System.out.println(isLatin1);
    
    System.out.println();
    // Appends a quote, which PONCTUATION accepts, and a backquote, which no category accepts, so
    // this check returns false.
    isLatin1 =  latin1StringChecker.isLatin1Restricted(stringLatin1+"\'`");
    System.out.println(isLatin1);
    System.out.println("Char in Error: "+latin1StringChecker.getCharInError());
  }
}
