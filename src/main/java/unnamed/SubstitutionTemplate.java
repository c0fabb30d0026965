package unnamed;

import java.util.Vector;

public class SubstitutionTemplate extends Substitution {
   public int lastGroup;
   public Vector parts;
   public transient String cachedResult;

   public final void appendReplacement(StringBuffer result, MatchResult match, int substitutionCount, String input, PatternMatcher matcher, Object pattern) {
      if (this.parts == null) {
         super.appendReplacement(result, match, substitutionCount, input, matcher, pattern);
      } else {
         if (this.lastGroup >= 1 && substitutionCount >= this.lastGroup) {
            if (substitutionCount == this.lastGroup) {
               this.cachedResult = this.expand(match);
            }

            result.append(this.cachedResult);
         } else {
            this.appendGroups(result, match);
         }

      }
   }

   public final void setSubstitution(String text, int groupLimit) {
      super.setText(text);
      this.lastGroup = groupLimit;
      if (groupLimit != -1 && text.indexOf(36) != -1) {
         this.parts = parseGroups(text);
      } else {
         this.parts = null;
      }

      this.cachedResult = null;
   }

   public final void setText(String text) {
      this.setSubstitution(text, 0);
   }

   public SubstitutionTemplate(String text, int groupLimit) {
      super();
      this.setSubstitution(text, groupLimit);
   }

   public SubstitutionTemplate() {
      this("", 0);
   }

   public final void appendGroups(StringBuffer result, MatchResult match) {
      int count = this.parts.size();

      for(int index = 0; index < count; ++index) {
         Object part = this.parts.elementAt(index);
         String groupText;
         if (part instanceof String) {
            result.append(part);
         } else {
            int group = ((Integer)part).intValue();
            if (group > 0 && group < match.groups()) {
               if ((groupText = match.group(group)) != null) {
                  result.append(groupText);
               }
            } else {
               result.append('$');
               result.append(group);
            }
         }
      }

   }

   public final String expand(MatchResult match) {
      StringBuffer result = new StringBuffer(10);
      this.appendGroups(result, match);
      return result.toString();
   }

   // splits the text into literal strings and $n group numbers; null when it references no group
   public static Vector parseGroups(String text) {
      boolean hasGroups = false;
      boolean inGroup = false;
      Vector parts = new Vector(5);
      StringBuffer digits = new StringBuffer(5);
      StringBuffer literal = new StringBuffer(10);

      for(int index = 0; index < text.length(); ++index) {
         if (inGroup && Character.isDigit(text.charAt(index))) {
            digits.append(text.charAt(index));
            if (literal.length() > 0) {
               parts.addElement(literal.toString());
               literal.setLength(0);
            }
         } else {
            if (inGroup) {
               try {
                  parts.addElement(new Integer(digits.toString()));
                  hasGroups = true;
               } catch (NumberFormatException ex) {
                  parts.addElement(digits.toString());
               }

               digits.setLength(0);
               inGroup = false;
            }

            if (text.charAt(index) == '$' && index + 1 < text.length() && text.charAt(index + 1) != '0' && Character.isDigit(text.charAt(index + 1))) {
               inGroup = true;
            } else {
               literal.append(text.charAt(index));
            }
         }
      }

      if (inGroup) {
         try {
            parts.addElement(new Integer(digits.toString()));
            hasGroups = true;
         } catch (NumberFormatException ex) {
            parts.addElement(digits.toString());
         }
      } else if (literal.length() > 0) {
         parts.addElement(literal.toString());
      }

      if (hasGroups) {
         return parts;
      }
      return null;
   }
}
