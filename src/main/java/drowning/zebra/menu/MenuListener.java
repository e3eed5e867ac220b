package drowning.zebra.menu;

/**
 * Menu callbacks: the entry chosen with its slider or double-button direction, or the point of a
 * touch that hit no entry.
 */
public interface MenuListener {
    public void onMenuSelected(int numero, int slipos);
    public void onNothingSelected(int x, int y);
    public void onEscPressed();
}
