// Stand-in for Jade: snownee.jade.api.IBlockComponentProvider.
package snownee.jade.api;

public interface IBlockComponentProvider {
}
