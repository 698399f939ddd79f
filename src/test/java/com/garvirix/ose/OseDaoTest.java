/*
 * Exercises each DAO of the operator's records inside a test-managed transaction. Rows are written
 * through the DAOs or persisted directly with the EntityManager, then read back through lookups.
 * detach flushes and clears the persistence context between steps, so later reads come from the
 * database and updates start from detached entities, as they would across separate DAO calls.
 */
package com.garvirix.ose;

import static com.garvirix.Fixtures.fecha;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvirix.Application;
import com.garvirix.Fixtures;
import com.garvirix.ose.dao.ICargaPadronDAO;
import com.garvirix.ose.dao.IConfiguracionDAO;
import com.garvirix.ose.dao.IDetalleResumenDAO;
import com.garvirix.ose.dao.IEmisorDAO;
import com.garvirix.ose.dao.IErrorEnvioSunatDAO;
import com.garvirix.ose.dao.IOseCertificadoDAO;
import com.garvirix.ose.dao.IOseCpeDAO;
import com.garvirix.ose.dao.IResumenDAO;
import com.garvirix.ose.dao.IUsuarioOseDAO;
import com.garvirix.ose.entity.Configuracion;
import com.garvirix.ose.entity.Emisor;
import com.garvirix.ose.entity.ErrorEnvioSunat;
import com.garvirix.ose.entity.OseCertificado;
import com.garvirix.ose.entity.OseCpe;
import com.garvirix.ose.entity.Resumen;
import com.garvirix.ose.entity.Ticket;
import com.garvirix.ose.entity.UsuarioOse;
import com.garvirix.parametros.ConditionCode;
import com.garvirix.parametros.EstatusEnvioSunat;
import com.garvirix.sunat.entity.Cpe;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DAOs of the operator's own records over PostgreSQL; each test rolls back its own rows.
 */
@SpringBootTest(classes = Application.class)
@Transactional
class OseDaoTest {

	/**
	 * Two RUCs, so filters by RUC can be checked to leave the other issuer's rows out.
	 */
	private static final String RUC = "20555000101";
	private static final String OTRO_RUC = "20555000102";

	@Autowired private EntityManager em;
	@Autowired private IOseCpeDAO oseCpeDAO;
	@Autowired private IDetalleResumenDAO detalleResumenDAO;
	@Autowired private IResumenDAO resumenDAO;
	@Autowired private IEmisorDAO emisorDAO;
	@Autowired private IUsuarioOseDAO usuarioOseDAO;
	@Autowired private IOseCertificadoDAO oseCertificadoDAO;
	@Autowired private IConfiguracionDAO configuracionDAO;
	@Autowired private ICargaPadronDAO cargaPadronDAO;
	@Autowired private IErrorEnvioSunatDAO errorEnvioSunatDAO;

	/**
	 * Documents and condition codes pair by position. Traced: F001-10 arrives rejected with
	 * ADICIONAR and is stored accepted, with no detail found under "1". F001-11 and the already
	 * saved B001-5 get ANULAR and end up annulled, each with a "3" detail. F001-12 gets MODIFICAR
	 * and has no document row, only a "2" detail on this ticket.
	 */
	@Test
	void savingATicketAppliesEachDocumentsConditionCode() {
		Ticket ticket = Fixtures.ticket(em, RUC, fecha("2031-01-05 10:00"));
		oseCpeDAO.save(Fixtures.oseCpe(ticket, "03", "B001", "5", "2031-01-04"));
		// Saved as "00000010"; the lookup below asks for "10" and finds it.
		OseCpe adicion = Fixtures.oseCpe(ticket, "01", "F001", "00000010", "2031-01-05");
		adicion.setEstado(Cpe.ESTATUS_RECHAZADO);

		oseCpeDAO.save(ticket,
				Arrays.asList(adicion, Fixtures.oseCpe(ticket, "01", "F001", "11", "2031-01-05"),
						Fixtures.oseCpe(ticket, "03", "B001", "5", "2031-01-04"), Fixtures.oseCpe(ticket, "01", "F001", "12", "2031-01-05")),
				Arrays.asList(ConditionCode.ADICIONAR, ConditionCode.ANULAR, ConditionCode.ANULAR, ConditionCode.MODIFICAR));
		// Without this, lookups could return instances still held in the persistence context
		// instead of what save wrote.
		detach();

		OseCpe agregado = oseCpeDAO.getOseCpe("01", RUC, "F001", "10");
		assertEquals(Cpe.ESTATUS_ACEPTADO, agregado.getEstado());
		assertEquals(ConditionCode.ADICIONAR.getValue(), agregado.getConditionCode());
		OseCpe anuladoNuevo = oseCpeDAO.getOseCpe("01", RUC, "F001", "11");
		assertEquals(Cpe.ESTATUS_ANULADO, anuladoNuevo.getEstado());
		assertEquals(ConditionCode.ANULAR.getValue(), anuladoNuevo.getConditionCode());
		assertEquals(Cpe.ESTATUS_ANULADO, oseCpeDAO.getOseCpe("03", RUC, "B001", "5").getEstado());
		assertNull(oseCpeDAO.getOseCpe("01", RUC, "F001", "12"));

		assertNull(detalleResumenDAO.getDetalleResumen("01", RUC, "F001", "10", "1"));
		assertNotNull(detalleResumenDAO.getDetalleResumen("01", RUC, "F001", "11", "3"));
		assertNotNull(detalleResumenDAO.getDetalleResumen("03", RUC, "B001", "5", "3"));
		assertEquals(ticket.getId(), detalleResumenDAO.getDetalleResumen("01", RUC, "F001", "12", "2").getTicket().getId());
	}

	/**
	 * Lookup by value maps "2" to MODIFICAR; an unknown value and null both give null rather than
	 * throwing.
	 */
	@Test
	void conditionCodesAreFoundByTheirValue() {
		assertEquals(ConditionCode.MODIFICAR, ConditionCode.getConditionCode("2"));
		assertNull(ConditionCode.getConditionCode("4"));
		assertNull(ConditionCode.getConditionCode(null));
	}

	/**
	 * A reception range of 2031-01-05 to 2031-01-05 still matches the January ticket received at
	 * 23:30, so the end date covers the whole day.
	 */
	@Test
	void documentsAreListedByTicketRucDatesAndFilters() {
		Ticket enero = Fixtures.ticket(em, RUC, fecha("2031-01-05 23:30"));
		Ticket febrero = Fixtures.ticket(em, RUC, fecha("2031-02-01 08:00"));
		for (OseCpe cpe : Arrays.asList(Fixtures.oseCpe(enero, "01", "F001", "1", "2031-01-04"),
				Fixtures.oseCpe(enero, "01", "F002", "2", "2031-01-05"), Fixtures.oseCpe(febrero, "03", "B001", "2", "2031-02-01"))) {
			oseCpeDAO.save(cpe);
		}

		assertEquals(Arrays.asList("1", "2"), correlativos(oseCpeDAO.getListCpe(enero)));
		assertEquals(3, oseCpeDAO.getListCpe(RUC).size());
		// Filters on the documents' own issue dates, 2031-01-04 and 2031-01-05, not on the
		// tickets' reception dates.
		assertEquals(Arrays.asList("F001", "F002"), series(oseCpeDAO.getListCpexEmision(RUC, "2031-01-01", "2031-01-31")));
		assertEquals(Arrays.asList("F001", "F002"), series(oseCpeDAO.getListCpexRecepcion(RUC, "2031-01-05", "2031-01-05")));
		assertTrue(oseCpeDAO.getListCpexRecepcion(RUC, "2031-01-06", "2031-01-31").isEmpty());
		// A date not in yyyy-MM-dd form reaches the caller as Spring's
		// InvalidDataAccessApiUsageException.
		assertThrows(InvalidDataAccessApiUsageException.class, () -> oseCpeDAO.getListCpexRecepcion(RUC, "05/01/2031", "2031-01-31"));

		// A null series and a null correlativo skip those filters, which leaves both type-01
		// documents.
		assertEquals(2, oseCpeDAO.getListCpe(RUC, "01", null, null).size());
		assertEquals(Arrays.asList("F002"), series(oseCpeDAO.getListCpe(RUC, "01", "F002", null)));
		// The padded "00000002" matches the document saved as "2".
		assertEquals(Arrays.asList("F002"), series(oseCpeDAO.getListCpe(RUC, "01", null, "00000002")));
		assertEquals(1, oseCpeDAO.getListCpe(RUC, "01", "F001", "1").size());
		// F001's only document is number 1, so asking for F001-2 gives an empty list.
		assertTrue(oseCpeDAO.getListCpe(RUC, "01", "F001", "2").isEmpty());
	}

	/**
	 * Sums cuantos over the range. RUC has 3 on the 5th and 4 on the 31st, so the total is 7,
	 * since the 31st at midnight falls inside an end date of 2031-01-31. OTRO_RUC's row on 1
	 * February lies outside the range, which gives 0 and keeps that RUC off the business list.
	 */
	@Test
	void statisticsCountDocumentsAndBusinessesInADateRange() throws ParseException {
		Fixtures.estadistica(em, RUC, "2031-01-05 00:00", 3);
		Fixtures.estadistica(em, RUC, "2031-01-31 00:00", 4);
		Fixtures.estadistica(em, OTRO_RUC, "2031-02-01 00:00", 1);

		assertEquals(7L, oseCpeDAO.getCountCpe(RUC, "2031-01-01", "2031-01-31"));
		assertEquals(0L, oseCpeDAO.getCountCpe(OTRO_RUC, "2031-01-01", "2031-01-31"));
		List<String> empresas = oseCpeDAO.getBusinessWithCpe("2031-01-01", "2031-01-31");
		// Checked with contains, since rows already in the database may add other RUCs.
		assertTrue(empresas.contains(RUC));
		assertFalse(empresas.contains(OTRO_RUC));
	}

	/**
	 * Each detach cuts the entity loose, so update receives an instance the context does not
	 * track, and the new amount is read back from the database.
	 */
	@Test
	void aDetachedDocumentIsUpdated() {
		oseCpeDAO.save(Fixtures.oseCpe(Fixtures.ticket(em, RUC, fecha("2031-01-05 10:00")), "01", "F001", "1", "2031-01-05"));
		detach();
		OseCpe cpe = oseCpeDAO.getOseCpe("01", RUC, "F001", "1");
		detach();

		cpe.setMonto("250.00");
		oseCpeDAO.update(cpe);
		detach();
		assertEquals("250.00", oseCpeDAO.getOseCpe("01", RUC, "F001", "1").getMonto());
	}

	/**
	 * 160 copies of ten digits make 1600 characters. A 1500-character name is kept as is, and the
	 * full one is cut to its first 1500.
	 */
	@Test
	void clientNamesAreCutTo1500Characters() {
		OseCpe cpe = new OseCpe();
		String nombre = String.join("", Collections.nCopies(160, "0123456789"));
		cpe.setClienteDenominacion(nombre.substring(0, 1500));
		assertEquals(nombre.substring(0, 1500), cpe.getClienteDenominacion());
		cpe.setClienteDenominacion(nombre);
		assertEquals(nombre.substring(0, 1500), cpe.getClienteDenominacion());
	}

	@Test
	void summaryDetailsAreDeletedByTicketAndByRuc() {
		Ticket ticket = Fixtures.ticket(em, RUC, fecha("2031-01-05 10:00"));
		Ticket otro = Fixtures.ticket(em, OTRO_RUC, fecha("2031-01-05 10:00"));
		detalleResumenDAO.save(Fixtures.detalle(ticket, "1"));
		detalleResumenDAO.save(Fixtures.detalle(otro, "2"));

		// Saved as "1" and found by "00000001"; the correlativo comes back unpadded.
		assertEquals("1", detalleResumenDAO.getDetalleResumen("03", RUC, "B001", "00000001", "3").getCorrelativo());
		// Deletes by ticket here and by RUC below; each is checked through a lookup on the RUC it
		// targets.
		detalleResumenDAO.deleteAll(ticket);
		assertNull(detalleResumenDAO.getDetalleResumen("03", RUC, "B001", "1", "3"));
		detalleResumenDAO.deleteAll(OTRO_RUC);
		assertNull(detalleResumenDAO.getDetalleResumen("03", OTRO_RUC, "B001", "2", "3"));
	}

	@Test
	void summariesAreSavedLookedUpAndDeletedByRuc() {
		Resumen resumen = Fixtures.resumen(Fixtures.ticket(em, RUC, fecha("2031-01-05 10:00")));
		resumenDAO.save(resumen);

		// save fills in the generated id, which the lookup by "001" matches against the row saved
		// as "1".
		assertEquals(resumen.getId(), resumenDAO.getResumen(RUC, "RC", "20310105", "001").getId());
		// Same RUC, series and number but type RA finds nothing, so the type is part of the match.
		assertNull(resumenDAO.getResumen(RUC, "RA", "20310105", "1"));
		resumenDAO.deleteAll(RUC);
		assertNull(resumenDAO.getResumen(RUC, "RC", "20310105", "1"));
	}

	@Test
	void emisoresAreSavedFoundListedUpdatedAndDeleted() {
		Emisor emisor = new Emisor();
		emisor.setRuc(RUC);
		emisorDAO.save(emisor);
		// emisor stays detached from here on, so update below works on an object the context no
		// longer tracks.
		detach();

		assertEquals(RUC, emisorDAO.find(emisor.getId()).getRuc());
		assertEquals(emisor.getId(), emisorDAO.find(RUC).getId());
		assertTrue(emisorDAO.findAll().stream().anyMatch(e -> RUC.equals(e.getRuc())));
		emisor.setRuc(OTRO_RUC);
		emisorDAO.update(emisor);
		// After the RUC changes, a lookup by the old RUC gives null, so update replaced the stored
		// value.
		assertEquals(emisor.getId(), emisorDAO.find(OTRO_RUC).getId());
		assertNull(emisorDAO.find(RUC));

		emisorDAO.delete(emisor.getId());
		assertNull(emisorDAO.find(emisor.getId()));
	}

	@Test
	void usersAreSavedLookedUpListedAndUpdated() {
		UsuarioOse usuario = usuario(RUC, "ana");
		usuarioOseDAO.save(usuario);
		// The same user name under the other RUC, so getUsuario and findAll(RUC) must filter on
		// RUC.
		usuarioOseDAO.save(usuario(OTRO_RUC, "ana"));
		detach();

		assertEquals(usuario.getId(), usuarioOseDAO.getUsuario(RUC, "ana").getId());
		assertNull(usuarioOseDAO.getUsuario(RUC, "luis"));
		assertEquals(1, usuarioOseDAO.findAll(RUC).size());
		// At least two, since rows outside this test may exist as well.
		assertTrue(usuarioOseDAO.findAll().size() >= 2);
		usuario.setUserName("luis");
		usuarioOseDAO.update(usuario);
		assertEquals(usuario.getId(), usuarioOseDAO.getUsuario(RUC, "luis").getId());
	}

	@Test
	void oseCertificatesAreSavedFoundAndListed() {
		OseCertificado certificado = new OseCertificado();
		certificado.setRuc(RUC);
		certificado.setSerialNumber("5e1a");
		oseCertificadoDAO.save(certificado);

		assertEquals(certificado.getId(), oseCertificadoDAO.find(RUC, "5e1a").getId());
		// The same serial number under another RUC is not found: both must match.
		assertNull(oseCertificadoDAO.find(OTRO_RUC, "5e1a"));
		assertTrue(oseCertificadoDAO.getAll().stream().anyMatch(c -> "5e1a".equals(c.getSerialNumber())));
	}

	@Test
	void configurationIsFoundByItsAtributo() {
		Configuracion configuracion = new Configuracion();
		configuracion.setAtributo("prueba.intentos");
		configuracion.setValor("3");
		// Persisted with the EntityManager; the DAO reads it inside the same transaction.
		em.persist(configuracion);

		assertEquals("3", configuracionDAO.getConfiguracionAtributo("prueba.intentos").getValor());
		assertNull(configuracionDAO.getConfiguracionAtributo("prueba.desconocido"));
	}

	@Test
	void loadedPadronFilesAreRecordedAndListedByDate() {
		cargaPadronDAO.save("20310105", "padron_a.zip");
		cargaPadronDAO.save("20310105", "padron_b.zip");
		// The arguments are the date as yyyyMMdd and the file name; the same file on another date
		// is a separate record.
		cargaPadronDAO.save("20310106", "padron_a.zip");

		assertEquals("padron_b.zip", cargaPadronDAO.getCargaPadron("20310105", "padron_b.zip").getFileName());
		assertNull(cargaPadronDAO.getCargaPadron("20310106", "padron_b.zip"));
		assertEquals(2, cargaPadronDAO.getCargaPadrones("20310105").size());
		// A date with no loads gives an empty list, not null.
		assertTrue(cargaPadronDAO.getCargaPadrones("20310107").isEmpty());
	}

	/**
	 * Rows sit at midnight on the 5th and the 6th, and asking for the 5th returns one, so the next
	 * midnight falls outside the day. A badly formed date here throws the checked ParseException,
	 * unlike getListCpexRecepcion.
	 */
	@Test
	void sendErrorsAreReadForOneDay() throws ParseException {
		for (String dia : Arrays.asList("2031-01-05 00:00", "2031-01-06 00:00")) {
			ErrorEnvioSunat error = new ErrorEnvioSunat();
			error.setRuc(RUC);
			error.setResponseCode("0109");
			error.setFecha(fecha(dia));
			error.setNroCasos(2);
			em.persist(error);
		}

		List<ErrorEnvioSunat> errores = errorEnvioSunatDAO.getErrores("2031-01-05");
		assertEquals(1, errores.size());
		assertEquals(fecha("2031-01-05 00:00"), errores.get(0).getFecha());
		assertThrows(ParseException.class, () -> errorEnvioSunatDAO.getErrores("05/01/2031"));
	}

	/**
	 * The setter stamps fechaEnvioSunat by itself for TICKET_ASIGNADO and leaves it null for
	 * PENDIENTE.
	 */
	@Test
	void onlyASentStatusStampsTheSendDate() {
		Ticket ticket = new Ticket();
		ticket.setEstatusEnviadoSunat(EstatusEnvioSunat.PENDIENTE);
		assertNull(ticket.getFechaEnvioSunat());
		ticket.setEstatusEnviadoSunat(EstatusEnvioSunat.TICKET_ASIGNADO);
		assertNotNull(ticket.getFechaEnvioSunat());
	}

	/** Writes what the test's transaction holds and detaches it, as the end of a DAO call does. */
	private void detach() {
		// Flush comes first because clear discards changes not yet written.
		em.flush();
		em.clear();
	}

	private static UsuarioOse usuario(String ruc, String userName) {
		UsuarioOse usuario = new UsuarioOse();
		usuario.setRuc(ruc);
		usuario.setUserName(userName);
		return usuario;
	}

	/**
	 * Keeps the DAO's order, so assertEquals on the list also checks ordering.
	 */
	private static List<String> correlativos(List<OseCpe> documentos) {
		return documentos.stream().map(OseCpe::getCorrelativo).collect(Collectors.toList());
	}

	private static List<String> series(List<OseCpe> documentos) {
		return documentos.stream().map(OseCpe::getSerie).collect(Collectors.toList());
	}
}
