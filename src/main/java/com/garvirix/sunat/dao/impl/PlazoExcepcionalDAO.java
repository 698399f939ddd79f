/*
 * Holds exceptional deadlines (PlazoExcepcional rows), matched by code, ruc and issue date. save
 * replaces the table's contents: it deletes every row, then inserts the given list in one native
 * statement. Both steps run in one transaction, so a runtime failure rolls back the delete too and
 * leaves the old rows. getPlazoExcepcional finds one deadline by exact code, ruc and issue date.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IPlazoExcepcionalDAO;
import com.garvirix.sunat.entity.PlazoExcepcional;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class PlazoExcepcionalDAO implements IPlazoExcepcionalDAO {

  @PersistenceContext
  private EntityManager em;

  @Override
  public PlazoExcepcional getPlazoExcepcional(Logger logger, String tipoDocumento, String ruc, String fechaEmision) {

    // The message is built only when debug logging is on.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder().append("Consultando plazo excepcional [").append(ruc).append("-").append(tipoDocumento).append(" ").append(fechaEmision)
          .append("]").toString());
    }

    PlazoExcepcional plazoExcepcional = null;

    List<?> list = em.createQuery("SELECT pe FROM PlazoExcepcional pe WHERE codigo=:codigo AND ruc=:ruc and fechaEmision =:fechaEmision")
        .setParameter("codigo", tipoDocumento).setParameter("ruc", ruc).setParameter("fechaEmision", fechaEmision).getResultList();
    // Returns the first match or null, and the query has no ORDER BY.
    if (!list.isEmpty()) {
      plazoExcepcional = (PlazoExcepcional) list.get(0);
    }

    return plazoExcepcional;
  }

  @Override
  @Transactional
  public void save(List<PlazoExcepcional> listPlazo) {

    // A bulk JPQL delete bypasses the persistence context, so PlazoExcepcional instances already
    // loaded in it are not changed by this delete.
    em.createQuery("DELETE FROM PlazoExcepcional").executeUpdate();

    String sql = "INSERT INTO sunat_plazos_excepcionales (cod_cpe, fec_emision, fec_limite, num_ruc) VALUES ";
    String sqlRecords = "";

    // An empty list only empties the table: the INSERT is skipped when there are no rows. A null
    // list throws NullPointerException after the delete has run, and the transaction rolls back.
    for (PlazoExcepcional pe : listPlazo) {
      // Every value is quoted, so the issue and limit dates go as text for the database to cast.
      String record = new StringBuilder().append("('").append(escapeSql(pe.getCodigo())).append("','").append(escapeSql(pe.getFechaEmision())).append("','").append(escapeSql(pe.getFechaLimite()))
          .append("','").append(escapeSql(pe.getRuc())).append("')").toString();

      if (sqlRecords.length() == 0) {
        sqlRecords = record;
      } else {
        sqlRecords = new StringBuilder(sqlRecords).append(",").append(record).toString();
      }
    }

    if (sqlRecords.length() > 0) {
      em.createNativeQuery(new StringBuilder(sql).append(sqlRecords).toString()).executeUpdate();
    }
  }

  @Override
  public List<PlazoExcepcional> getList() {

    // Loads every row, with no filter.
    List<?> list = em.createQuery("SELECT pe FROM PlazoExcepcional pe ").getResultList();

    if (!list.isEmpty())
      return (List<PlazoExcepcional>) list;

    return new ArrayList<PlazoExcepcional>();
  }

  // Doubles single quotes so the value stays inside its SQL literal
  private static String escapeSql(Object value) {
    return String.valueOf(value).replace("'", "''");
  }

}
