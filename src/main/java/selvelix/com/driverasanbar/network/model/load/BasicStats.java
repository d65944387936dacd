package selvelix.com.driverasanbar.network.model.load;

/**
 * The number of loads waiting.
 */
public class BasicStats {
    public int count;

    public int getCount() {
        return count;
    }
}
