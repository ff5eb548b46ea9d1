// Stand-in for Jade: snownee.jade.api.BlockAccessor.
package snownee.jade.api;

public interface BlockAccessor {
}
