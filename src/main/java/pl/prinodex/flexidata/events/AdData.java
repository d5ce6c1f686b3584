package pl.prinodex.flexidata.events;

/**
 * Position of an advert in its block: numberInBlock counts from 1 up to blockSize.
 */
public class AdData {

    public int blockSize;
    public int numberInBlock;

    public AdData(int blockSize, int numberInBlock) {
        this.blockSize = blockSize;
        this.numberInBlock = numberInBlock;
    }
}
