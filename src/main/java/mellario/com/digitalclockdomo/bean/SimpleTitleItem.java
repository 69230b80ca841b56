/*
 * Contract for entries that expose a title; SimpleSwitchItem implements it.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 带Title的条目
 */
public interface SimpleTitleItem {
    String getTitle();
}
