/*
 * Declares lookup, listing and insertion of CargaPadron records keyed by a fechaPadron and file
 * name pair.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.CargaPadron;

import java.util.List;

public interface ICargaPadronDAO {

	public CargaPadron getCargaPadron(String fechaPadron, String fileName);

	public void save(String fechaPadron, String fileName);

	public List<CargaPadron> getCargaPadrones(String fechaPadron);

}
