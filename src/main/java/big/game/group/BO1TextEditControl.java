/*
 * Contract for an editable text control: text, text type, length limit, cursor position and
 * emoticon-parsing flag.
 */
package big.game.group;

public interface BO1TextEditControl {

    String getText();
    
    int getTextType();
    
    void setText(String text);
    
    int getLimit();
    
    void setCusorPosition(int position);
    
    boolean isEmoParse();
    
    void setEmoParse(boolean emoParse);
}
