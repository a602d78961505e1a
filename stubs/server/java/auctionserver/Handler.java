package auctionserver;

/** One route of the replacement auction backend: returns the whole JSON body (see {@link Json}). */
public interface Handler {
    Object handle(Req req) throws Exception;
}
